/*
 * Binds CaseClassInfo items into layout_video_item rows by showing faultVideo as a preview image
 * and adding horizontal spacing. Tapping a row records watch history when a token is present, then
 * opens the same faultVideo in the full-size image viewer.
 */
package com.fenvenor.haoche.ui.common.classroom.adapter

import android.content.Context
import android.widget.RelativeLayout
import com.lcw.library.imagepicker.imagelist.ImageListUtil
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ResultObserver
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.CaseClassInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadImage
import com.fenvenor.haoche.util.AccountManager
import com.fenvenor.haoche.util.CommonUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.RoundImageView
import com.zhy.adapter.recyclerview.base.ViewHolder

class ClassRoomAdapter(context: Context) :
  BaseRecyclerAdapter<CaseClassInfo>(context, R.layout.layout_video_item, mutableListOf()) {

  /**
   * Sends nothing for guests, and the result is dropped through the no-op ErrorSubscriber.
   */
  fun refreshIfCached() {
    if (AccountManager.getInstance().getToken().isNullOrEmpty()) return
    ServiceFactory.getService().addWatchHistory()
        .compose(RxSchedulers.applySchedulers())
        .subscribe(ErrorSubscriber())
  }

  override fun convert(holder: ViewHolder?, info: CaseClassInfo?, position: Int) {
    if (holder == null || info == null) return
    with(
        holder.getView<RelativeLayout>(R.id.rl_parent)
    ) {
      // Only the first row gets left padding. For example, position 0 gets 10dp on both sides,
      // while position 3 gets 0 on the left and 10dp on the right.
      val largeSpacing = CommonUtils.dpToPx(holder.itemView.context, 10f)
      setPadding(
          if (holder.adapterPosition == 0) largeSpacing else 0,
          0,
          largeSpacing,
          0
      )
      val imageView = holder.getView<RoundImageView>(R.id.iv_video_preview)
      val video = info.faultVideo
      imageView.loadImage(video)
      // The click listener is set again on every bind, so a recycled view always opens the item it
      // was last bound to.
      holder.convertView.clickWithTrigger {
        refreshIfCached()
        ImageListUtil.showBigImage(this@ClassRoomAdapter.mContext, video)
      }
    }
  }

  class ErrorSubscriber : ResultObserver<Any>() {
    override fun onSuccess(data: Any, message: String?) {
    }
  }

}
