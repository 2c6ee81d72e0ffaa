/*
 * Fills OrderDetailsActivity's payment presenter. Each injectMembers call gets a PayPresenter from
 * the provider and passes it to the static injectPresenter, which does the field write.
 */
package com.fenvenor.haoche.ui.c.order;

import com.fenvenor.haoche.presenter.PayPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

/**
 * Injects PayPresenter into OrderDetailsActivity.payPresenter; the signature string and the
 * assignment must track that field name.
 */
public final class OrderDetailsInjector implements MembersInjector<OrderDetailsActivity> {
    /**
     * Supplied at construction and never replaced.
     */
    private final Provider<PayPresenter> presenterProvider;

    public OrderDetailsInjector(Provider<PayPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(OrderDetailsActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Public static, so the field can also be set without building an injector.
     */
    @InjectedFieldSignature("com.fenvenor.haoche.ui.c.order.OrderDetailsActivity.payPresenter")
    public static void injectPresenter(OrderDetailsActivity instance, PayPresenter mPayMoneypresenter
    ) {
        instance.payPresenter = mPayMoneypresenter;
    }
}
