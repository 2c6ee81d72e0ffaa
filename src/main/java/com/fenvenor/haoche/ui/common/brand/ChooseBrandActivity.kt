/*
 * Lets the user pick car brands from a lettered list and returns the picks to the calling
 * activity. start passes a title and a selection mode as extras, and initView reads them, sets up
 * the list, side bar and adapter, then calls loadBrands. loadBrands fetches all brands and has
 * BrandListTransformer sort and group them into SortItems. It then fills the adapter and records
 * in letterPositions where each initial letter first occurs, which onLetterChanged uses to scroll.
 * Tapping the top bar's right text returns the selection as a result and finishes the activity.
 */
package com.fenvenor.haoche.ui.common.brand

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ErrorConsumer
import com.fenvenor.haoche.api.ResultAction
import com.fenvenor.haoche.api.ServiceFactory
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.LogUtils
import com.fenvenor.haoche.util.RxSchedulers
import com.fenvenor.haoche.widget.sidebar.SortHelper
import com.fenvenor.haoche.widget.sidebar.SortItem
import kotlinx.android.synthetic.main.activity_choose_brand.*
import rx.Observable

class ChooseBrandActivity : BaseActivity(), OnQuickSideBarTouchListener {

    private val adapterLazy by lazy {
        BrandAdapter(activityContext, arrayListOf<SortItem>())
    }
    val brandAdapter: BrandAdapter
        get() = adapterLazy

    private var multipleChoice:Boolean = true



    companion object {

        /**
         * The activity is launched for a result, so the caller receives the picks in
         * onActivityResult under requestCode. The extra keys used here must match the ones read in
         * initView.
         */
        fun start(context: Activity, requestCode:Int, multipleChoice:Boolean = true, title:String = "专修品牌") {
            val intent = Intent(context, ChooseBrandActivity::class.java)
            intent.putExtra("multipleChoice", multipleChoice)
            intent.putExtra("TITLE", title)
            context.startActivityForResult(intent, requestCode)
        }

    }

    override fun initView() {
        super.initView()




        var TITLE = intent.getStringExtra("TITLE")
        topbar.setTitle(TITLE)
        topbar.setOnTopBarViewClickListener(this)

        // If the extra is missing, the mode falls back to multiple choice, the same default that
        // start uses.
        multipleChoice = intent.getBooleanExtra("multipleChoice", true)

        recyclerList.layoutManager = LinearLayoutManager(activityContext)
        brandAdapter.setMultipleChoice(multipleChoice)

        recyclerList.adapter = brandAdapter
        quickSideBarView.setOnQuickSideBarTouchListener(this)

        loadBrands()

    }

    override fun getLayoutId(): Int =
        R.layout.activity_choose_brand

    override fun onTopBarTextRightClick() {

        super.onTopBarTextRightClick()

        // The selected brands are put under the key "info" with RESULT_OK, and the list is empty
        // if nothing was tapped.
        val intent = Intent()
        intent.putExtra("info", brandAdapter.getSelectedBrands())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Maps each initial letter to the adapter position where that letter first appears. It is
     * filled in loadBrands and read in onLetterChanged.
     */
    val letterPositions = HashMap<String, Int>()


    fun loadBrands() {
        showDefaultLoading()
        val api = ServiceFactory.getService()
        addSubscription(api.allBrands
                .compose(BrandListTransformer)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResultAction<ResultBase<List<SortItem>>>() {
                    override fun onSuccess(result: ResultBase<List<SortItem>>) {
                        disMissLoading()
                        LogUtils.logDebug("retrofit", "加载结束")
                        val list = result.obj
                        brandAdapter.setData(list)
                        var pos = 0
                        var letters = ArrayList<String>()
                        // The list arrives sorted and grouped, so the first row carrying a letter
                        // marks the start of that letter's group. For rows with initials A, A, B,
                        // C, C the map becomes A at 0, B at 2 and C at 3, and the side bar shows
                        // A, B, C.
                        list.forEach {
                            val letter = it.pinYinFirstLetter
                            if (!letterPositions.containsKey(letter)) {
                                letterPositions[letter] = pos
                                letters.add(letter)
                            }
                            pos++

                        }

                        quickSideBarView.setLetters(letters)
                    }

                    // This callback and the ErrorConsumer below both show the message and dismiss
                    // the loading indicator, leaving the list empty.
                    override fun onFail2(code: Int, msg: String?) {
                        super.onFail2(code, msg)
                        showToast(msg)
                        disMissLoading()
                    }


                }, object : ErrorConsumer() {
                    override fun showError(msg: String?) {
                        showToast(msg)
                        disMissLoading(
                        )
                    }

                })
        )
    }

    override fun onLetterChanged(letter: String, position: Int, y: Float) {
        quickSideBarTipsView.setText(letter, position, y)
        // A letter with no brand only moves the tip. A known letter scrolls the list so its first
        // row sits at the top with zero offset.
        if (letterPositions.containsKey(letter)) {
            letterPositions[letter]?.let {
                val layoutManager = recyclerList.layoutManager as LinearLayoutManager?
                layoutManager?.scrollToPositionWithOffset(it, 0)
            }
        }
    }

    override fun onLetterTouching(touching: Boolean) {
        quickSideBarTipsView.setVisibility(if (touching) View.VISIBLE else View.INVISIBLE)
    }




    private object BrandListTransformer : Observable.Transformer<ResultBase<List<CarBrand>>, ResultBase<List<SortItem>>> {

        override fun call(observable: Observable<ResultBase<List<CarBrand>>>): Observable<ResultBase<List<SortItem>>> {
            LogUtils.logDebug("retrofit", "请求到数据")
            // One ResultBase is created each time the transformer is applied. map copies code and
            // msg into it, and concatMap later fills obj with the grouped list, so the emitted
            // object carries the server status together with the sorted items.
            val result = ResultBase<List<SortItem>>()

            return observable
                    .map<List<CarBrand>> { listResultBase ->
                        result.code = listResultBase.code
                        result.msg = listResultBase.msg
                        listResultBase.obj
                    }
                    .concatMap { carBrands ->
                        LogUtils.logDebug("retrofit", "处理数据开始")
                        val sortItems = SortHelper.sortAndGroup(ArrayList<SortItem>(carBrands))
                        LogUtils.logDebug("retrofit", "处理数据完成")
                        result.obj = sortItems
                        Observable.just(result)

                    }
        }
    }
}
