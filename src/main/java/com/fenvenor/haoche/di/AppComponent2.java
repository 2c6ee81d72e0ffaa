/*
 * Declares the Dagger component, implemented by DaggerAppComponent2, that fills in fields of the
 * app's list, home and store fragments. Its values come from the AppComponent it depends on;
 * DependencyModule has no provides methods here. Callers build it once with that parent, then call
 * the matching inject method for each fragment.
 */
package com.fenvenor.haoche.di;

import com.fenvenor.haoche.base.BaseFragment;
import com.fenvenor.haoche.di.module.DependencyModule;
import com.fenvenor.haoche.ui.b.anli.CaseListFragment;
import com.fenvenor.haoche.ui.b.others.MaintenanceListFragment;
import com.fenvenor.haoche.ui.b.question.QuestionListFragment;
import com.fenvenor.haoche.ui.company.main.HomeFragment;
import com.fenvenor.haoche.ui.c.order.OrderListFragment;
import com.fenvenor.haoche.ui.store.StoreListFragment;
import com.fenvenor.haoche.ui.store.StoreTabFragment;

import dagger.Component;

@Component(modules = DependencyModule.class, dependencies = AppComponent.class)
public interface AppComponent2 {
    void injectQuestionFragment(QuestionListFragment fragment);

    void injectOthersFragment(MaintenanceListFragment fragment);

    /**
     * Takes any BaseFragment but sets only the BaseFragment members, so a subclass passed here
     * gets no presenter.
     */
    void injectBaseActivity(BaseFragment fragment);

    void injectStoreActivity(StoreTabFragment fragment);

    void injectOrderFragment(OrderListFragment fragment);

    void injectMainFragment(HomeFragment fragment);

    void injectAnliFragment(CaseListFragment fragment);

    /**
     * This is the home2 package's HomeFragment, a different class from the company.main
     * HomeFragment above, so the type is written fully qualified.
     */
    void injectHome2Fragment(com.fenvenor.haoche.ui.home2.HomeFragment fragment);

    void injectStoreListFragment(StoreListFragment fragment);
}
