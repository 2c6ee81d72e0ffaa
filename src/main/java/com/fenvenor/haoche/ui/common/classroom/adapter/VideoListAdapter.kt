/*
 * Binds each CaseClassInfo into a list cell that shows a preview loaded from faultVideo and the
 * item's title. Taps are passed to onItemClick, which the owner can replace.
 */
package com.fenvenor.haoche.ui.common.classroom.adapter

import android.content.Context
import com.kproduce.roundcorners.RoundImageView
import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.adapter.BaseRecyclerAdapter
import com.fenvenor.haoche.entity.CaseClassInfo
import com.fenvenor.haoche.ext.clickWithTrigger
import com.fenvenor.haoche.ext.loadImage
import com.zhy.adapter.recyclerview.base.ViewHolder

class VideoListAdapter(context: Context) :
  BaseRecyclerAdapter<CaseClassInfo>(context, R.layout.layout_video_list_item, mutableListOf()) {

  /**
   * Does nothing by default, so taps have no effect until a caller assigns a handler.
   */
  var onItemClick: (CaseClassInfo) -> Unit = {

  }

  override fun convert(holder: ViewHolder?, info: CaseClassInfo?, position: Int) {
    if (holder == null || info == null) return
    val imageView = holder.getView<RoundImageView>(R.id.iv_video_preview)
    imageView.loadImage(info.faultVideo)
    holder.setText(R.id.titleView, info.title)
    // The handler is read when the tap happens, so a handler assigned after binding still runs.
    holder.convertView.clickWithTrigger {
      onItemClick.invoke(info)
    }

  }
}
