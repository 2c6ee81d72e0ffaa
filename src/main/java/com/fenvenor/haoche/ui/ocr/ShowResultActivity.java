/*
 * Shows a recognition result that arrives through the Intent. onCreate reads the result text,
 * ocrType, image paths and screen size into fields, and onResume then calls initView and
 * setListeners. initView picks one ResultLayout by ocrType and sizes every view as a fraction of
 * the screen in pixels. When ocrType is 0, it also fills the list from vinParser.d applied to the
 * result. The listeners reuse those fields: an edited result refills the list; back, ok and the
 * back key finish the activity; and the feedback text opens a dialog whose confirm button runs an
 * e_2 task with the image path and the typed text.
 */
package com.fenvenor.haoche.ui.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kernal.smartvision.d.e_2;
import com.kernal.smartvision.view.ResultLayout;
import com.fenvenor.haoche.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 识别结果展示界面
 */
public class ShowResultActivity extends AppCompatActivity {
	private String resultPicPath;// 识别结果图片路径
	private ResultLayout resultLayout;
	private ListView resultListView;// Vin码识别解析结果显示列表
	private com.kernal.smartvision.a.b_2 resultAdapter;

	private ImageButton backButton;// 返回按钮
	private TextView titleView, feedbackView; // 顶部文字
	private ImageButton okButton; // 确定按钮

	private RelativeLayout topLayout;
	private ImageView resultImageView;
	LinearLayout vinLayout;

	private Bitmap bitmap;
	/**
	 * Replaced in onCreate by the RecogResult extra, which can be null, so initView checks for
	 * null and empty before using it.
	 */
	private String recogResult = ""; // 识别结果字符串
	private String uploadPicPath; // 上传的图片地址

	private View dialogView;// 报错提示对话框视图
	private ImageView dialogImageView; // 报错提示对话框图片
	private EditText dialogEditText; // 报错提示对话框输入框
	private com.kernal.vinparseengine.a_2 vinParser; // Vin码解析器
	private List<HashMap<String, String>> resultList; // Vin码解析数据
	// 0：Vin码，其他：手机号
	private int ocrType = 0;
	// 屏幕宽高
	private int screenWidth;
	private int screenHeight;


	/**
	 * 关闭Activity
	 */
	private void closeActivity() {
			finish();
	}

	/**
	 * 初始化各个监听器
	 */
	private void setListeners() { // 结果页面监听器
		// Registered only after initView has assigned resultLayout. setListeners runs on every
		// onResume, so each resume sets these listeners again on the current views.
		resultLayout.setResultChangeListener(new ResultLayout.e_2() {

			@Override
			public void a() {
			}

			@Override
			public void c() {
				closeActivity();
			}

			@Override
			public void b(String result) {
				// Only ocrType 0 has a list to refresh. The list is rebuilt from the new text with
				// the same d call and screen size as in initView, and a null result leaves the old
				// adapter in place.
				if (ocrType == 0) {
					// 重新解析vin码
					vinParser = new com.kernal.vinparseengine.a_2(getApplicationContext());
					resultList = vinParser
						.d(com.kernal.smartvision.c.a_2.a, result);
					if (resultList != null) {
						resultAdapter = new com.kernal.smartvision.a.b_2(
								getApplicationContext(), resultList,
								screenWidth, screenHeight);
						resultListView.setAdapter(resultAdapter);
					}
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭Activity
				closeActivity();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 finish();
			}
		});
		// 点击反馈弹出报错对话框
		feedbackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The dialog view and its controls are looked up by resource name at runtime.
					// The fields are replaced on every click, so the confirm handler reads the
					// edit text of this dialog.
					LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
							dialogView = (View)inflater.inflate(getResources()
							.getIdentifier("dialog_layout", "layout",
									getPackageName()), null);
					dialogEditText = (EditText) dialogView
							.findViewById(getResources().getIdentifier(
									"dialog_editText_result", "id",
									getPackageName()));
					dialogImageView = (ImageView) dialogView
							.findViewById(getResources().getIdentifier(
									"dialog_imageView_result", "id",
									getPackageName()));
					final com.kernal.smartvision.view.b_2 dialog = new com.kernal.smartvision.view.b_2(
					 ShowResultActivity.this);
				dialog.i("报错提示");
				dialog.f(uploadPicPath);
				dialog.h(recogResult);
				dialog.j("确定",
						new com.kernal.smartvision.view.b_2.d_2() {
							@Override
							public void a() {
								// When the c_2.a check passes, the e_2 task gets the local image
								// path and the typed text, in that order; otherwise a short toast
								// asks to check the network. The dialog is dismissed in both
								// cases.
								if (com.kernal.smartvisionocr.c.c_2.a(getApplicationContext())) {
									String[] params = { resultPicPath,
											dialogEditText.getText().toString() };
					                new e_2(ShowResultActivity.this).execute(params);
								} else {
									Toast.makeText(ShowResultActivity.this, "请检查网络！", 0).show();
								}
								dialog.dismiss();
							}
						});
				dialog.g("取消",
						new com.kernal.smartvision.view.b_2.c_2() {
							@Override
							public void a() {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// These fields must be assigned here before setListeners uses them.
		topLayout = findViewById(R.id.result_top_re);
		vinLayout = findViewById(R.id.result_vin_re);

		backButton = findViewById(R.id.result_back);
		titleView =  findViewById(R.id.result_title);
		feedbackView =  findViewById(R.id.result_tv_feedback);
		okButton =  findViewById(R.id.result_ok);
		resultListView =  findViewById(R.id.result_vin_list);
		resultImageView =  findViewById(R.id.result_image);

		// 根据ocrType类型初始化结果布局类型
		if (ocrType == 0) {
			// ocrType 0 uses result_vin_view and any other value uses result_phone_view; only the
			// chosen view is made visible.
			resultLayout =  findViewById(R.id.result_vin_view);
		} else {
			resultLayout =  findViewById(R.id.result_phone_view);
		}

		resultLayout.setVisibility(View.VISIBLE);

		if (recogResult != null && recogResult.equals("") == false) {
			resultLayout.setContent(recogResult);
		}

		// Sizes are fractions of the screen in pixels, cast down. On a 1080 x 1920 screen the top
		// bar is 1080 x 115, since 1920 * 0.06 = 115.2.
		FrameLayout.LayoutParams topLayoutParam = new FrameLayout.LayoutParams( screenWidth, (int) (screenHeight * 0.06));
		topLayoutParam.topMargin = 0;
		topLayout.setLayoutParams( topLayoutParam);

		RelativeLayout.LayoutParams backButtonParam = new RelativeLayout.LayoutParams(
				(int) (screenWidth * 0.18),
				(int) (screenHeight * 0.03));
		backButtonParam.topMargin =(int) (screenHeight * 0.0155);
		backButtonParam.leftMargin = (int) (screenWidth * 0.02);
		backButton.setLayoutParams(backButtonParam);

		RelativeLayout.LayoutParams titleViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams( titleViewParam);

		RelativeLayout.LayoutParams feedBackParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		feedBackParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		feedBackParam.addRule(RelativeLayout.CENTER_VERTICAL);
		feedBackParam.rightMargin = (int) (screenWidth * 0.06);
		feedbackView.setLayoutParams(feedBackParam);

		// On a 1080 x 1920 screen the ok button is 756 x 105, with its top at 1766 and its left
		// edge at 162.
		RelativeLayout.LayoutParams okButtonParam = new RelativeLayout.LayoutParams(
				(int) (screenWidth * 0.7),
				(int) (screenHeight * 0.055));
		okButtonParam.topMargin = (int) (screenHeight * 0.92);
		okButtonParam.leftMargin = (int) (screenWidth * 0.15);
		okButton.setLayoutParams(okButtonParam);

		// listview
		if (ocrType == 0) {
			// The list takes 90% of the width and runs from 33% to 89% of the height, below the
			// result block that spans 8% to 30% and is set further down.
			RelativeLayout.LayoutParams resultListParam = new RelativeLayout.LayoutParams(
					(int) (screenWidth * 0.9),
					(int) (screenHeight * 0.56));
			resultListParam.topMargin = (int) (screenHeight * 0.33);
			resultListParam.leftMargin = (int) (screenWidth * 0.05);
			resultListView.setLayoutParams(resultListParam);
			resultListView.setVisibility(View.VISIBLE);

			// Builds the list once from the text read in onCreate. A null list leaves the ListView
			// without an adapter.
			vinParser = new com.kernal.vinparseengine.a_2(this);
			resultList = vinParser
					.d(com.kernal.smartvision.c.a_2.a, recogResult);

			if (resultList != null) {
				resultAdapter = new com.kernal.smartvision.a.b_2(this, resultList, screenWidth, screenHeight);
				resultListView.setAdapter(resultAdapter);
			}
		}

		RelativeLayout.LayoutParams tx = new RelativeLayout.LayoutParams(
				(int) (screenWidth * 0.9),
				(int) (screenHeight * 0.22));
		tx.topMargin = (int) (screenHeight * 0.08);
		tx.leftMargin = (int) (screenWidth * 0.05);
		vinLayout.setLayoutParams(tx);

		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				(int) (screenWidth * 0.88),
				(int) (screenHeight * 0.12));
		param2.gravity = Gravity.CENTER;
		param2.weight = 1;
		resultImageView.setLayoutParams(param2);

		LinearLayout.LayoutParams allLayoutParam2 = new LinearLayout.LayoutParams(
				(int) (screenWidth * 0.88),
				(int) (screenHeight * 0.1));
		allLayoutParam2.gravity = Gravity.CENTER;
		allLayoutParam2.weight = 1;
		resultLayout.setLayoutParams(allLayoutParam2);


		if (ocrType == 0) {
			titleView.setText(R.string.vin_result);
		} else {
			titleView.setText(R.string.phone_result);
		}

		// 结果图片显示
		ImageLoader.getInstance().displayImage("file://" + resultPicPath,resultImageView);
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("main：：","识别页面");
		// 全屏设置：隐藏窗口所有装饰
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_result);

		// Extras read: RecogResult (text), ocrType (0 by default), resultPic (local image) and
		// uploadPicPath (passed to the feedback dialog).
		Intent intent = getIntent();
		intent.getIntExtra("startType", 0);
		recogResult = intent.getStringExtra("RecogResult");
		ocrType = intent.getIntExtra("ocrType", 0);
		resultPicPath = intent.getStringExtra("resultPic");
		uploadPicPath = intent.getStringExtra("uploadPicPath");
		// 读取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixel size of the default display, used by initView for all layout sizes and by the list
		// adapter.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		com.kernal.smartvision.d.d_2.d(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmap only when it is set and not already recycled, then drops the
		// reference.
		if (bitmap != null && bitmap.isRecycled() == false) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key reaches the default handling. Back closes the
		// activity only on its first press, not on repeats from a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeActivity();
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Immersive sticky hiding of the status and navigation bars is applied on API 19 and
		// above, and again on each resume.
		if (Build.VERSION.SDK_INT > 18) {
			this.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		// 初始化控件
		initView();
		// 初始化监听器
		setListeners();
	}

}
