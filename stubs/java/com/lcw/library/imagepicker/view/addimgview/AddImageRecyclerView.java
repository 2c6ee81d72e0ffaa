// Stands in for com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView of the customised
// lcw ImagePicker library: a grid of network images (setmNetWorkImageList) and picked local files,
// each with a delete mark, plus an add cell that opens the picker with the local files preselected;
// the picker's result (passed in through onImageActivityResult) replaces the local files.
package com.lcw.library.imagepicker.view.addimgview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.lcw.library.imagepicker.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddImageRecyclerView extends RecyclerView {
    public interface OnImageDeleteListener {
        void onDelete(MediaFile mediaFile);

        void onNum(int num);
    }

    private final ArrayList<String> netImages = new ArrayList<>();
    private final ArrayList<String> localImages = new ArrayList<>();
    private Activity activity;
    private int requestCode;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo;
    private boolean filterGif;
    private int maxCount = 9;
    private boolean singleType;
    private OnImageDeleteListener listener;

    public AddImageRecyclerView(Context context) {
        super(context);
    }

    public AddImageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddImageRecyclerView init(Activity activity, int requestCode, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.requestCode = requestCode;
        setLayoutManager(layoutManager);
        setAdapter(new Cells());
        return this;
    }

    public AddImageRecyclerView showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public AddImageRecyclerView showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public AddImageRecyclerView showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public AddImageRecyclerView filterGif(boolean filterGif) {
        this.filterGif = filterGif;
        return this;
    }

    public AddImageRecyclerView setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        changed();
        return this;
    }

    public AddImageRecyclerView setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        this.listener = listener;
    }

    /** The network images, then the local files, as shown. */
    public ArrayList<String> getmMediaFileStrings() {
        ArrayList<String> all = new ArrayList<>(netImages);
        all.addAll(localImages);
        return all;
    }

    public void setmNetWorkImageList(List<String> images) {
        netImages.clear();
        if (images != null) {
            netImages.addAll(images);
        }
        changed();
    }

    /** Comma-separated URLs. */
    public void setmNetWorkImageList(String images) {
        setmNetWorkImageList(TextUtils.isEmpty(images) ? null : Arrays.asList(images.split(",")));
    }

    public void setLocalImageList(List<String> images) {
        localImages.clear();
        if (images != null) {
            localImages.addAll(images);
        }
        changed();
    }

    public void onImageActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> picked = data.getStringArrayListExtra("selectItems");
        if (picked == null) {
            return;
        }
        localImages.clear();
        localImages.addAll(picked);
        changed();
        if (listener != null) {
            listener.onNum(netImages.size() + localImages.size());
        }
    }

    private void changed() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private void pick() {
        activity.startActivityForResult(ImagePickerActivity.intent(activity, null, showCamera, showImage, showVideo,
                filterGif, maxCount - netImages.size(), singleType, localImages), requestCode);
    }

    private void delete(int position) {
        if (position < 0) {
            return;
        }
        String path = position < netImages.size() ? netImages.remove(position)
                : localImages.remove(position - netImages.size());
        changed();
        if (listener != null) {
            listener.onDelete(new MediaFile(path));
        }
    }

    private class Cells extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            int n = netImages.size() + localImages.size();
            return n < maxCount ? n + 1 : n;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int size = Util.dp2px(context, 88);
            int gap = Util.dp2px(context, 4);
            FrameLayout cell = new FrameLayout(context);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            lp.setMargins(gap, gap, gap, gap);
            cell.setLayoutParams(lp);
            cell.setBackgroundColor(Color.LTGRAY);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            TextView mark = new TextView(context);
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            int side = Util.dp2px(context, 22);
            cell.addView(mark, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
            TextView add = new TextView(context);
            add.setGravity(Gravity.CENTER);
            add.setText("+");
            add.setTextSize(32);
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            TextView add = (TextView) cell.getChildAt(2);
            List<String> all = getmMediaFileStrings();
            boolean isAdd = position >= all.size();
            add.setVisibility(isAdd ? VISIBLE : GONE);
            mark.setVisibility(isAdd ? GONE : VISIBLE);
            if (isAdd) {
                image.setImageDrawable(null);
                cell.setOnClickListener(v -> pick());
                return;
            }
            ImagePicker.getInstance().loadImage(image, all.get(position));
            mark.setText("×");
            mark.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
            mark.setOnClickListener(v -> delete(holder.getAdapterPosition()));
            cell.setOnClickListener(null);
        }
    }
}
