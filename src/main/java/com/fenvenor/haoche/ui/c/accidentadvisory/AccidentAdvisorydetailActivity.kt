/*
 * Shows a single accident advisory item, passed as a Parcelable extra under "ext". The screen
 * fills in the consultation result, the description, the update and create times, a status icon
 * and the item's pictures. The picture grid is set up as a picker with a camera option, two
 * columns and up to five images, and picker results are passed back to it through
 * onActivityResult. When no item was passed, every text field is an empty string and no status
 * icon is set.
 */
package com.fenvenor.haoche.ui.c.accidentadvisory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.AdvisoryItem
import com.fenvenor.haoche.widget.TopBar

class AccidentAdvisorydetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_c_accidentadvisory_detail
    }

    /**
     * Stays null when the screen was started without the "ext" extra.
     */
    private var item: AdvisoryItem? = null
    override fun initView() {
        findViewById<TopBar>(R.id.topbar).setOnTopBarViewClickListener(this)
        // The key must match the one written in start.
        item = intent.getParcelableExtra("ext") as AdvisoryItem?
        val mAddImageRecyclerView: AddImageRecyclerView =
            findViewById<AddImageRecyclerView>(R.id.imgrl_c_accidentadvisory)
        // The grid must be initialised before its local image list is set at the end of initView.
        // 1001 is the request code its picker uses.
        mAddImageRecyclerView.init(
            this,
            1001,
            GridLayoutManager(this, 2)
        ).showCamera(true)
            .showImage(true)
            .showVideo(false)
            .filterGif(true)
            .setMaxCount(5)
            .setSingleType(false)

        findViewById<TextView>(R.id.tv_result).text = item?.consultationResults ?: ""
        findViewById<TextView>(R.id.tv_c_accidentadvisory_content).text =
            item?.description ?: ""
        findViewById<TextView>(R.id.tvbackTime).text = item?.updateTime ?: ""
        findViewById<TextView>(R.id.tvcreateTime).text = item?.createTime ?: ""
        // Statuses 1, 2 and 3 each pick their own drawable; any other value, or a null item,
        // leaves the layout's default image.
        if(item?.accidentAdvisoryStatus==1)
        {
            findViewById<ImageView>(R.id.index_image).setImageResource(R.drawable.icon_tijiao)
        }
        else if(item?.accidentAdvisoryStatus==2)
        {
            findViewById<ImageView>(R.id.index_image).setImageResource(R.drawable.icon_daishenhe)
        }
        else if(item?.accidentAdvisoryStatus==3)
        {
            findViewById<ImageView>(R.id.index_image).setImageResource(R.drawable.icon_finish)
        }
        // Shows the item's existing pictures in the grid; a null item passes null.
        findViewById<AddImageRecyclerView>(R.id.imgrl_c_accidentadvisory).setLocalImageList(item?.picOrViews)
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are forwarded; cancelled or failed picks are ignored.
        if (Activity.RESULT_OK == resultCode) {
            Log.d("TAG","list : " + data!!.getStringArrayListExtra("selectItems")!!.size)
            // Passes both codes through so the grid can handle the result of its own picker.
            findViewById<AddImageRecyclerView>(R.id.imgrl_c_accidentadvisory).onImageActivityResult(requestCode, resultCode,data)
        }
    }
    companion object {
        /**
         * Adds the "ext" extra only for a non-null item, so the detail screen then reads null.
         */
        fun start(context: Context,item: AdvisoryItem?) {
            val intent = Intent(context, AccidentAdvisorydetailActivity::class.java)
            if(item!=null)
            {
                intent.putExtra("ext",item)
            }
            context.startActivity(intent)
        }
    }
}
