/*
 * Checks the image fields of a shop application, resolves them through Token2UrlFunc and submits
 * the application for a StatusView. submitShopApply first checks six required images in a fixed
 * order and stops at the first missing one with a toast. It then adds the optional permit and any
 * comma-separated workshop environment pictures. Once loading is shown, the chain fetches an
 * upload token, passes its obj credential and the collected inputs to Token2UrlFunc, writes the
 * returned strings back into the same params object, and calls either applyStore or
 * checkStoreEdit.
 */
package com.fenvenor.haoche.presenter;

import android.text.TextUtils;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ContextMessenger;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.entity.params.ShopApplyInfoParams;
import com.fenvenor.haoche.ext.StringExtensionsKt;
import com.fenvenor.haoche.ui.m.activity.review.MReviewWaitActivity;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.util.Token2UrlFunc;
import com.fenvenor.haoche.view.StatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class ShopApplyPresenter extends BaseRxPresenter<StatusView> {

    @Inject
    public ShopApplyPresenter(HaocheApi dataSource) {
        super(dataSource);
    }

    /**
     * 提交店铺申请
     */
    public void submitShopApply(ShopApplyInfoParams shopApplyInfoParams) {
        if(view ==null){
            return;
        }
        // Each entry pairs a key with either a string or a File. The same keys are looked up in
        // the result map later, so a key renamed here must also be renamed in the setter step
        // below.
        List<Token2UrlFunc.InputInfo> photoInput = new ArrayList<>();

        //身份证正面
        String idCardFront = shopApplyInfoParams.getIdCardFront();
        // Required images are checked in the order front, back, license, shop head, lounge,
        // workshop. The first empty one shows its toast and returns before loading is shown or any
        // request is made. A value that isHttpUrl accepts is passed as a string; any other value
        // is treated as a local path and wrapped in a File.
        if(TextUtils.isEmpty(idCardFront)){
            view.showToast("请上传身份证正面图片");
            return;
        }else if(StringExtensionsKt.isHttpUrl(idCardFront)){
            photoInput.add(new Token2UrlFunc.InputInfo("idCardFront",  idCardFront));
        }else{
            photoInput.add(new Token2UrlFunc.InputInfo("idCardFront",  new File(idCardFront)));
        }
        //身份证背面
        String idCardBack = shopApplyInfoParams.getIdCardBack();
        if(TextUtils.isEmpty(idCardBack)){
            view.showToast("请上传身份证反面图片");
            return;
        }else if(StringExtensionsKt.isHttpUrl(idCardBack)){
            photoInput.add(new Token2UrlFunc.InputInfo("idCardBack",  idCardBack));
        }else{
            photoInput.add(new Token2UrlFunc.InputInfo("idCardBack",  new File(idCardBack)));
        }

        //营业执照
        String businessLicense = shopApplyInfoParams.getBusinessLicense();
        if(TextUtils.isEmpty(businessLicense)){
            view.showToast("请上传营业执照图片");
            return;
        }else if(StringExtensionsKt.isHttpUrl(businessLicense)){
            photoInput.add(new Token2UrlFunc.InputInfo("businessLicense",  businessLicense));
        }else{
            photoInput.add(new Token2UrlFunc.InputInfo("businessLicense",  new File(businessLicense)));
        }

        //店头
        String shopHead = shopApplyInfoParams.getShopHead();
        if(TextUtils.isEmpty(shopHead)){
            view.showToast("请上传店头图片");
            return;
        }else if(StringExtensionsKt.isHttpUrl(shopHead)){
            photoInput.add(new Token2UrlFunc.InputInfo("shopHead",  shopHead));
        }else{
            photoInput.add(new Token2UrlFunc.InputInfo("shopHead",  new File(shopHead)));
        }

        //休息室
        String lounge = shopApplyInfoParams.getLounge();
        if(TextUtils.isEmpty(lounge)){
            view.showToast("请上传休息室图片");
            return;
        }else if(StringExtensionsKt.isHttpUrl(lounge)){
            photoInput.add(new Token2UrlFunc.InputInfo("lounge",  lounge));
        }else{
            photoInput.add(new Token2UrlFunc.InputInfo("lounge",  new File(lounge)));
        }

        //车间
        String workshop = shopApplyInfoParams.getWorkshop();
        if(TextUtils.isEmpty(workshop)){
            view.showToast("请上传车间图片");
            return;
        }else if(StringExtensionsKt.isHttpUrl(workshop)){
            photoInput.add(new Token2UrlFunc.InputInfo("workshop",  workshop));
        }else{
            photoInput.add(new Token2UrlFunc.InputInfo("workshop",  new File(workshop)));
        }

        //经营许可证
        String roadTransportPermit = shopApplyInfoParams.getRoadTransportPermit();
        // The permit is optional. When it is empty no entry is added, so the later lookup of
        // roadTransportPermit finds no key and sets the field to null.
        if(!TextUtils.isEmpty(roadTransportPermit)){
            if(StringExtensionsKt.isHttpUrl(roadTransportPermit)){
                photoInput.add(new Token2UrlFunc.InputInfo("roadTransportPermit",  roadTransportPermit));
            }else{
                photoInput.add(new Token2UrlFunc.InputInfo("roadTransportPermit",  new File(roadTransportPermit)));
            }
        }

        //车间环境图集合
        String workshopEnvironmentPictureString = shopApplyInfoParams.getWorkshopEnvironmentPicture();
        // A null or empty string gives no pictures; otherwise each comma-separated item gets an
        // indexed key. For example, two items where only the second passes isHttpUrl give
        // workshopEnvironmentPicture0 wrapping a File and workshopEnvironmentPicture1 holding the
        // string.
        String[] workshopEnvironmentPictures = TextUtils.isEmpty(workshopEnvironmentPictureString) ? new String[0] : workshopEnvironmentPictureString.split(",");
        for (int i=0 ; i < workshopEnvironmentPictures.length ;i++) {
            String wep = workshopEnvironmentPictures[i];

            if(StringExtensionsKt.isHttpUrl(wep)){
                photoInput.add(new Token2UrlFunc.InputInfo("workshopEnvironmentPicture" + i,  wep));
            }else{
                photoInput.add(new Token2UrlFunc.InputInfo("workshopEnvironmentPicture" + i,  new File(wep)));
            }
        }

        view.showLoading(R.string.in_load);

        addSubscription( dataSource.getUploadToken()
                .map(new Func1<ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>, Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>() {
                    @Override
                    public Token2UrlFunc.OSSPlainTextAKSKCredentialInfo call(ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo> it) {
                        // Only the obj credential from the token response is passed on to
                        // Token2UrlFunc.
                        return it.obj;
                    }
                })
                .flatMap(new Token2UrlFunc(App.getInstance().userId, photoInput))
                .flatMap(new Func1<LinkedHashMap<String, String>, Observable<ResultBase<String>>>() {
                    // The returned map is written back into the caller's params object and
                    // replaces the local paths passed in, so the object that is submitted carries
                    // the map's values.
                    @Override
                    public Observable<ResultBase<String>> call(LinkedHashMap<String, String> it) {
                        //身份证正面
                        shopApplyInfoParams.setIdCardFront(it.get("idCardFront"));
                        //身份证背面
                        shopApplyInfoParams.setIdCardBack(it.get("idCardBack"));
                        //营业执照
                        shopApplyInfoParams.setBusinessLicense(it.get("businessLicense"));
                        //店头
                        shopApplyInfoParams.setShopHead(it.get("shopHead"));
                        //休息室
                        shopApplyInfoParams.setLounge(it.get("lounge"));
                        //车间
                        shopApplyInfoParams.setWorkshop(it.get("workshop"));
                        //经营许可证
                        shopApplyInfoParams.setRoadTransportPermit(it.get("roadTransportPermit"));

                        // 映射车间环境对应项
                        StringBuilder sb = new StringBuilder("");
                        // Every key that contains workshopEnvironmentPicture is joined with commas
                        // in the map's iteration order. When no such key exists, the field becomes
                        // an empty string.
                        for (String key : it.keySet()) {
                            if(key.contains("workshopEnvironmentPicture")){
                                if(sb.length() > 0) sb.append(",");
                                sb.append(it.get(key));
                            }
                        }
                        shopApplyInfoParams.setWorkshopEnvironmentPicture(sb.toString());

                        // A null or empty review user id means a first application, sent through
                        // applyStore. Otherwise the params get that id and checkStatus 0 and are
                        // sent to checkStoreEdit.
                        if (MReviewWaitActivity.Companion.getUserId() == null || MReviewWaitActivity.Companion.getUserId().equals("")){
                            //申请店铺
                            return dataSource.applyStore(shopApplyInfoParams);
                        }else {
                            //重提申请店铺信息
                            shopApplyInfoParams.setId(MReviewWaitActivity.Companion.getUserId());
                            shopApplyInfoParams.setCheckStatus(0);
                            return dataSource.checkStoreEdit(shopApplyInfoParams);
                        }
                    }
                })

                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultAction<ResultBase<String>>() {
                    @Override
                    public void onFail2(int code,String message) {
                        super.onFail2(code,message);
                        // A server-reported failure dismisses loading before showing its message.
                        // Success shows msg first, then dismisses loading and calls onStatus.
                        view.disMissLoading();
                        view.showToast(message);
                    }
                    @Override
                    public void onSuccess(ResultBase<String> stringResultBase){
                        view.showToast(stringResultBase.msg);
                        view.disMissLoading();
                        view.onStatus();
                    }
                }, new ContextMessenger() {

                    @Override
                    public void showError(String s) {
                        // Errors go to the base showError and then only dismiss loading.
                        super.showError(s);
                        view.disMissLoading();
                    }

                })
        );



    }


}
