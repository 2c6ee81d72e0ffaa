// Stands in for the picker screen of the lcw ImagePicker library. Plain activity built in code:
// it lists the image/video files the caller hands in (preselected paths) and those the device's
// media store and public DCIM/Pictures/Movies folders hold, lets the user tick up to maxCount
// of them (or take a photo when a camera app exists), and returns the paths as the String
// list extra "selectItems" with RESULT_OK; nothing ticked or Back gives RESULT_CANCELED.
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.provider.ImagePickerProvider;
import com.lcw.library.imagepicker.utils.MediaFileUtil;
import com.lcw.library.imagepicker.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImagePickerActivity extends Activity {
    private static final String EXTRA_TITLE = "imagepicker.title";
    private static final String EXTRA_CAMERA = "imagepicker.camera";
    private static final String EXTRA_IMAGE = "imagepicker.image";
    private static final String EXTRA_VIDEO = "imagepicker.video";
    private static final String EXTRA_FILTER_GIF = "imagepicker.filterGif";
    private static final String EXTRA_MAX = "imagepicker.max";
    private static final String EXTRA_SINGLE_TYPE = "imagepicker.singleType";
    private static final String EXTRA_SELECTED = "imagepicker.selected";
    private static final int REQUEST_CAMERA = 1;
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "webp",
            "bmp", "heic", "heif"));

    private final List<String> files = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean camera;
    private int max;
    private boolean singleType;
    private Button done;
    private BaseAdapter adapter;
    private File cameraFile;

    public static Intent intent(Context context, String title, boolean camera, boolean image, boolean video,
                                boolean filterGif, int max, boolean singleType, ArrayList<String> selected) {
        return new Intent(context, ImagePickerActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CAMERA, camera)
                .putExtra(EXTRA_IMAGE, image)
                .putExtra(EXTRA_VIDEO, video)
                .putExtra(EXTRA_FILTER_GIF, filterGif)
                .putExtra(EXTRA_MAX, max)
                .putExtra(EXTRA_SINGLE_TYPE, singleType)
                .putStringArrayListExtra(EXTRA_SELECTED, selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        boolean image = in.getBooleanExtra(EXTRA_IMAGE, true);
        boolean video = in.getBooleanExtra(EXTRA_VIDEO, false);
        max = Math.max(1, in.getIntExtra(EXTRA_MAX, 1));
        singleType = in.getBooleanExtra(EXTRA_SINGLE_TYPE, false);
        camera = in.getBooleanExtra(EXTRA_CAMERA, false) && image
                && new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(getPackageManager()) != null;
        ArrayList<String> given = in.getStringArrayListExtra(EXTRA_SELECTED);
        if (given != null) {
            selected.addAll(given);
        }
        files.addAll(load(image, video, in.getBooleanExtra(EXTRA_FILTER_GIF, false)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Util.dp2px(this, 8);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        String t = in.getStringExtra(EXTRA_TITLE);
        title.setText(t != null ? t : video && !image ? "选择视频" : "选择图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(v -> finishWith());
        bar.addView(done);
        root.addView(bar);

        // One flat grid of every file, where a tap only ticks or unticks; the library groups files
        // by folder with a folder switcher and opens a preview on tap.
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setHorizontalSpacing(pad / 2);
        grid.setVerticalSpacing(pad / 2);
        adapter = new Adapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (camera && position == 0) {
                takePhoto();
            } else {
                toggle(files.get(position - (camera ? 1 : 0)));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void toggle(String path) {
        if (!selected.remove(path)) {
            if (singleType && !selected.isEmpty()
                    && MediaFileUtil.isVideoFileType(selected.get(0)) != MediaFileUtil.isVideoFileType(path)) {
                Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selected.size() >= max) {
                if (max > 1) {
                    Toast.makeText(this, "最多只能选择" + max + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                selected.clear();
            }
            selected.add(path);
        }
        showCount();
    }

    private void showCount() {
        done.setText(String.format(Locale.ROOT, "确定(%d/%d)", selected.size(), max));
        adapter.notifyDataSetChanged();
    }

    private void finishWith() {
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", selected));
        }
        finish();
    }

    private void takePhoto() {
        cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, ImagePickerProvider.getFileProviderName(this), cameraFile);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.isFile()) {
            if (selected.size() >= max
                    || singleType && !selected.isEmpty() && MediaFileUtil.isVideoFileType(selected.get(0))) {
                selected.clear();
            }
            selected.add(cameraFile.getPath());
            finishWith();
        }
    }

    /** The caller's files first, then the media store's and the public folders', newest first. */
    private List<String> load(boolean image, boolean video, boolean filterGif) {
        LinkedHashSet<String> found = new LinkedHashSet<>();
        List<String> scanned = new ArrayList<>();
        if (image) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned);
        }
        if (video) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, scanned);
        }
        // The library lists only what the media store returns, while this stub also walks the
        // public DCIM, Pictures and Movies folders three levels deep.
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
                Environment.DIRECTORY_MOVIES}) {
            scan(Environment.getExternalStoragePublicDirectory(dir), 3, scanned);
        }
        scanned.sort((a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));
        for (String p : selected) {
            if (new File(p).isFile()) {
                found.add(p);
            }
        }
        for (String p : scanned) {
            boolean isVideo = MediaFileUtil.isVideoFileType(p);
            String ext = p.substring(p.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (isVideo ? video : image && IMAGE.contains(ext) && !(filterGif && ext.equals("gif"))) {
                found.add(p);
            }
        }
        return new ArrayList<>(found);
    }

    private void query(Uri uri, List<String> out) {
        // The library asks for the storage permission before scanning, while this stub never asks
        // and just drops the media store when the query is refused.
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && new File(p).isFile()) {
                    out.add(p);
                }
            }
        } catch (SecurityException noPermission) {
            // Without the storage permission only the folders below are listed.
        }
    }

    private static void scan(File dir, int depth, List<String> out) {
        File[] children = dir == null || depth == 0 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                scan(f, depth - 1, out);
            } else if (f.getName().indexOf('.') > 0) {
                out.add(f.getPath());
            }
        }
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size() + (camera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return camera && position == 0 ? null : files.get(position - (camera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            int size = Util.dp2px(context, 88);
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setBackgroundColor(Color.LTGRAY);
            String path = (String) getItem(position);
            TextView mark = new TextView(context);
            mark.setGravity(Gravity.CENTER);
            if (path == null) {
                mark.setText("拍照");
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return cell;
            }
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImagePicker.getInstance().loadImage(image, path);
            int index = selected.indexOf(path);
            // A ticked cell shows its order number and an unticked video a play sign, while the
            // library shows a tick mark and, for videos, the duration.
            mark.setText(index >= 0 ? String.valueOf(index + 1) : MediaFileUtil.isVideoFileType(path) ? "▶" : "");
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(index >= 0 ? Color.rgb(0x1E, 0x88, 0xE5) : Color.argb(0x66, 0, 0, 0));
            int mark24 = Util.dp2px(context, 24);
            cell.addView(mark, new FrameLayout.LayoutParams(mark24, mark24, Gravity.TOP | Gravity.END));
            return cell;
        }
    }
}
