/*
 * Home screen contract: a presenter pushes banners, a notice string, search history, case classes,
 * authors and stores, each through its own method.
 */
package com.fenvenor.haoche.view;

import com.fenvenor.haoche.base.TipCommonMvpView;
import com.fenvenor.haoche.entity.AuthorReleaseInfo;
import com.fenvenor.haoche.entity.CaseClassInfo;
import com.fenvenor.haoche.entity.SearchHistoryInfo;
import com.fenvenor.haoche.entity.StoreInfo;
import com.fenvenor.haoche.entity.uimodel.BannerInfo;

import java.util.List;

public interface HomeView extends TipCommonMvpView {

    void showBanners(List<BannerInfo> bannerInfos);

    void showNotice(String notice);

    /**
     * The wildcard lists accept a list of any subtype of the entity.
     */
    void showSearchHistory(List<? extends SearchHistoryInfo> searchHistoryInfos);

    void showCaseClasses(List<? extends CaseClassInfo> caseClassInfos);

    void showAuthors(List<? extends AuthorReleaseInfo> authorReleaseInfos);

    void showStores(List<StoreInfo> storeInfos);
}
