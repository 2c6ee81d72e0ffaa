/*
 * A single-instance poster that sends every event on the default EventBus. Most events are an
 * Event with a fixed key and a null payload; a few carry a value. The product list is posted bare,
 * so its subscribers match on the list type rather than a key. A key changed here no longer
 * reaches subscribers that compare against the old string.
 */
package com.fenvenor.haoche.util;

import com.fenvenor.haoche.entity.Event;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Posts the app's EventBus events; each key is the one its subscribers compare event.key with.
 */
public class EventPoster {
    /**
     * Holds no state; every method goes straight to EventBus.getDefault().
     */
    private static final EventPoster INSTANCE = new EventPoster();

    public static EventPoster getInstance() {
        return INSTANCE;
    }

    private void post(String key) {
        // With a null payload, subscribers can tell these events apart only by key.
        EventBus.getDefault().post(new Event<>(key, null));
    }

    public void postUserInfoUpdate() {
        post("update_user_info");
    }

    public void postUserAccountRefresh() {
        post("REFRESH_USER_ACCOUNT_INFO");
    }

    public void postServerListUpdate() {
        post("UPDATESERVERLIST");
    }

    public void postWwwEvent() {
        post("www");
    }

    public void postOrderInfoUpdate() {
        post("update_order_info");
    }

    public void postSystemMessageRefresh() {
        post("REFRESH_SYSTEM_MESSAGE");
    }

    public void postAddressListUpdate() {
        post("update_address_list");
    }

    public void postGoodsManagementUpdate() {
        post("update_goods_management");
    }

    public void postUnreadCountUpdate(Object value) {
        // The value travels untyped as the payload, with whatever type the caller passed.
        EventBus.getDefault().post(new Event<>("update_unread_count", value));
    }

    public void postHomeGoodsUpdate(Object value) {
        EventBus.getDefault().post(new Event<>("update_home_goods_list", value));
    }

    public void postCircleRequestListUpdate() {
        post("UPDATE_CIRCLE_REQUEST_LIST");
    }

    public void postCloseChoose() {
        post("CLOSECHOOSE");
    }

    public void postRefreshVoucherList() {
        post("REFRESHTHEVOUCHERLIST");
    }

    public void postLocationCitySuccess() {
        post("location_city_success");
    }

    public void postCloseLogin() {
        post("CLOSELOGIN");
    }

    /** The chosen business scope goes to the shop forms' subscribers as the list itself. */
    public void postProductList(List<?> selected) {
        // Posted without an Event wrapper, so subscribers taking an Event never receive it; only
        // those whose parameter type matches a List do.
        EventBus.getDefault().post(selected);
    }

    public void postForumListUpdate() {
        post("update_forum_list");
    }

    public void postSelectMyCar(Object car) {
        EventBus.getDefault().post(new Event<>("SELECTMYCAR", car));
    }

    public void postVersionUpdate() {
        post("updateVersionNew");
    }
}
