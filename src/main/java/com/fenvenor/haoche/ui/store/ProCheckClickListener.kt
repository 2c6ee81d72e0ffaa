/*
 * Toggles one project's checked state on its row's check image, keeps the owning section's
 * selectedProducts list in step, and posts an EventPoster event for subscribers.
 */
package com.fenvenor.haoche.ui.store

import android.view.View
import android.widget.ImageView
import com.fenvenor.haoche.entity.M_ServerPro
import com.fenvenor.haoche.util.EventPoster

internal class ProCheckClickListener(private val product:M_ServerPro, private val checkImage:ImageView, private val section:ProServiceSection,i:Int):View.OnClickListener{

    /**
     * 项目选中需要发送消息
     * 1.多选
     * 2.选中发送消息，订阅者保存需要，取消选中移除需要
     */

    override fun onClick(view: View) {

        var projectPrice = product.projectPrice

        // The image's selected state decides the branch. Deselecting posts postUnreadCountUpdate
        // and removes the product; selecting posts postHomeGoodsUpdate and adds it, so a second
        // tap undoes the first.
        if(checkImage.isSelected){
            checkImage.isSelected = false
            EventPoster.getInstance().postUnreadCountUpdate(product)
            section.selectedProducts.remove(product)
        }else{
            checkImage.isSelected = true
            EventPoster.getInstance().postHomeGoodsUpdate(product)
            section.selectedProducts.add(product)
        }
    }
}
