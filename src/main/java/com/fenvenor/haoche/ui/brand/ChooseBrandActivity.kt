/*
 * Loads car brands from the API, turns them into sidebar items and shows them in a list with a
 * letter sidebar that jumps to each letter's first brand. launch() opens the screen for a result,
 * passing the multiple-choice flag and title that initView() reads back. loadBrands() runs the
 * request through BrandTransformer and fills the adapter. It then builds letterPositions, which
 * onLetterChanged() uses for scrolling. confirmSelection() returns the adapter's selected items
 * under "info" with RESULT_OK and closes the screen.
 */
package com.fenvenor.haoche.ui.brand

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.quicksidebar.QuickSideBarTipsView
import com.bigkoo.quicksidebar.QuickSideBarView
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.fenvenor.haoche.R
import com.fenvenor.haoche.api.ApiErrorHandler
import com.fenvenor.haoche.api.ApiManger
import com.fenvenor.haoche.api.ResultSubscriber
import com.fenvenor.haoche.base.BaseActivity
import com.fenvenor.haoche.entity.CarBrand
import com.fenvenor.haoche.entity.ResultBase
import com.fenvenor.haoche.util.Logger
import com.fenvenor.haoche.util.RxUtil
import com.fenvenor.haoche.widget.TopBar
import com.fenvenor.haoche.widget.sidebar.SidebarItem
import com.fenvenor.haoche.widget.sidebar.SidebarUtil
import rx.Observable

/**
 * 选择品牌
 */
class ChooseBrandActivity : BaseActivity(), OnQuickSideBarTouchListener {

    companion object {
        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            // Uses launch's defaults: multiple choice on and the default title.
            launch(activity, requestCode)
        }

        fun launch(
            context: Activity,
            requestCode: Int,
            multipleChoice: Boolean = true,
            title: String = "专修品牌"
        ) {
            val intent = Intent(context, ChooseBrandActivity::class.java)
            // These extra keys must match the ones initView() reads; a missing "multipleChoice"
            // falls back to true there.
            intent.putExtra("multipleChoice", multipleChoice)
            intent.putExtra("TITLE", title)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_choose_brand

    val adapter by lazy { BrandAdapter(mContext, arrayListOf()) }

    override fun initView() {
        super.initView()
        val title = intent.getStringExtra("TITLE")
        findViewById<TopBar>(R.id.topbar).setTitle(title)
        findViewById<TopBar>(R.id.topbar).setTopBarListener(this)
        // Must be read before adapter.setMultipleChoice below, or the adapter would get the
        // field's initial true.
        multipleChoice = intent.getBooleanExtra("multipleChoice", true)
        findViewById<RecyclerView>(R.id.recyclerList).layoutManager = LinearLayoutManager(mContext)
        adapter.setMultipleChoice(multipleChoice)
        findViewById<RecyclerView>(R.id.recyclerList).adapter = adapter
        findViewById<QuickSideBarView>(R.id.quickSideBarView).setOnQuickSideBarTouchListener(this)

        // Called last, so the sidebar listener and adapter are already attached when results
        // arrive.
        loadBrands()
    }

    override fun confirmSelection() {
        super.confirmSelection()
        val intent = Intent()
        // The caller reads the selection from the "info" extra in its activity result.
        intent.putExtra("info", adapter.getSelected())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private var multipleChoice: Boolean = true

    // 首字母 -> 该字母第一项在列表中的位置
    var letterPositions: HashMap<String, Int> = HashMap()
        /**
         * Filled only in loadBrands' success callback and read only in onLetterChanged.
         */
        private set

    fun loadBrands() {
        showLoading()
        addSubscription(
            ApiManger.getApiService()
                .carBrands()
                .compose(BrandTransformer)
                .compose(RxUtil.normalSchedulers())
                .subscribe(
                    object : ResultSubscriber<ResultBase<List<SidebarItem>>>() {
                        override fun onSuccess(result: ResultBase<List<SidebarItem>>) {
                            disMissLoading()
                            Logger.log("retrofit", "加载结束")
                            //--对结果处理
                            val _list = result.obj
                            // The positions built below are indexes into this same list handed to
                            // the adapter.
                            adapter.setData(_list)
                            val letters = ArrayList<String>()
                            var i = 0
                            for (city in _list) {
                                val letter: String = city.pinYinFirstLetter

                                // Only a letter's first occurrence is recorded, e.g. letters A, A,
                                // B give A→0, B→2 and sidebar letters [A, B], in order of first
                                // appearance.
                                if (!letterPositions.containsKey(letter)) {
                                    letterPositions[letter] = i
                                    letters.add(letter)
                                }

                                i++
                            }
                            // The sidebar shows only letters that actually occur in the data.
                            this@ChooseBrandActivity.findViewById<QuickSideBarView>(R.id.quickSideBarView)
                                .setLetters(letters)
                        }

                        // Calls super first, then shows the message and hides the loading
                        // indicator.
                        override fun onFailure(code: Int, msg: String?) {
                            super.onFailure(code, msg)
                            showToast(msg)
                            disMissLoading()
                        }
                    },
                    object : ApiErrorHandler() {
                        // Covers errors outside the result callbacks and also clears the loading
                        // indicator.
                        override fun onError(msg: String?) {
                            showToast(msg)
                            disMissLoading()
                        }
                    })
        )
    }

    override fun onLetterTouching(touching: Boolean) {
        findViewById<QuickSideBarTipsView>(R.id.quickSideBarTipsView).visibility =
            if (touching) View.VISIBLE else View.INVISIBLE
    }

    override fun onLetterChanged(letter: String, position: Int, y: Float) {
        this.findViewById<QuickSideBarTipsView>(R.id.quickSideBarTipsView).setText(letter, position, y)
        // Touching a letter with no brands leaves the list where it is.
        if (letterPositions.containsKey(letter)) {
            val _position = letterPositions.get(letter)
            _position?.let {
                (findViewById<RecyclerView>(R.id.recyclerList).layoutManager as LinearLayoutManager?)
                    ?.let { _layoutManager ->
                        _layoutManager.scrollToPositionWithOffset(
                            it,
                            0
                        )
                    }
            }
        }
    }


    /**
     * A stateless singleton, so each call() builds its own result holder.
     */
    object BrandTransformer :
        Observable.Transformer<ResultBase<List<CarBrand>>, ResultBase<List<SidebarItem>>> {


        override fun call(source: Observable<ResultBase<List<CarBrand>>>?)
                : Observable<ResultBase<List<SidebarItem>>> {
            Logger.log("retrofit", "请求到数据")
            // One holder per subscription: map copies code and msg into it, and concatMap then
            // fills obj and emits this same instance.
            val result = ResultBase<List<SidebarItem>>()
            // A null source throws here.
            return source!!
                .map { // 转换成功的数据
                    result.code = it.code
                    result.msg = it.msg
                    it.obj
                }.concatMap {
                    Logger.log("retrofit", "处理数据开始")
                    // SidebarUtil gets a new ArrayList copy of the brand list, not the response's
                    // own list.
                    val list = SidebarUtil.process(ArrayList(it))
                    Logger.log("retrofit", "处理数据完成")
                    result.obj = list
                    Observable.just(result)
                }
        }
    }


}
