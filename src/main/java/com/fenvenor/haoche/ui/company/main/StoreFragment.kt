/*
 * Hosts a StoreListFragment created with "NOTCAN" inside the storeFragment container and registers
 * itself for top bar clicks.
 */
package com.fenvenor.haoche.ui.company.main

import com.fenvenor.haoche.R
import com.fenvenor.haoche.base.BaseFragment
import com.fenvenor.haoche.ui.store.StoreListFragment
import kotlinx.android.synthetic.main.fragment_cstore.*

class StoreFragment : BaseFragment(){

    lateinit var storeFragment : StoreListFragment;
    override fun initData() {
        super.initData();
        topbar.setOnTopBarViewClickListener(this);
        storeFragment=StoreListFragment.createInstance("NOTCAN");
        // Uses replace, so a repeated initData leaves one child in the container.
        childFragmentManager.beginTransaction().also{
            trans->
            trans.replace(R.id.storeFragment,storeFragment);
            trans.commit();
        }
    }
    override fun getLayoutId(): Int =R.layout.fragment_cstore
}
