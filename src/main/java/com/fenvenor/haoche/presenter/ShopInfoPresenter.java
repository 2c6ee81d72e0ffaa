/*
 * Publishes a post with optional pictures for a MessageView. submitShopInfo turns each path into
 * an indexed Token2UrlFunc input, fetches an upload token and lets Token2UrlFunc produce a
 * key-to-string map. It joins the map's values with commas and sends them with the form fields
 * through insertPost. Success shows the server message and calls onDone; failures and errors
 * dismiss loading.
 */
package com.fenvenor.haoche.presenter;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.api.ContextMessenger;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ResultAction;
import com.fenvenor.haoche.base.BaseRxPresenter;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.ext.StringExtensionsKt;
import com.fenvenor.haoche.util.RxSchedulers;
import com.fenvenor.haoche.util.Token2UrlFunc;
import com.fenvenor.haoche.view.MessageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class ShopInfoPresenter extends BaseRxPresenter<MessageView> {

    @Inject
    public ShopInfoPresenter(HaocheApi dataSource) {
        super(dataSource);
    }

    /**
     * 上传图片后提交信息
     */
    public void submitShopInfo(String title,String remark,String storeName ,String storePhone,String storeAddress,Boolean isBill,Float price,int number, List<String> picturePaths) {
        if(view ==null){
            return;
        }

        List<Token2UrlFunc.InputInfo> photoInput = new ArrayList<>();
        // A null or empty list adds no inputs. Otherwise keys run path0, path1 and so on; strings
        // that isHttpUrl accepts are kept as they are, and other values are wrapped as local
        // Files.
        if(picturePaths!=null && picturePaths.size()>0){
            for (int i = 0; i < picturePaths.size(); i++) {
                String path = picturePaths.get(i);
                if(StringExtensionsKt.isHttpUrl(path)){
                    photoInput.add(new Token2UrlFunc.InputInfo("path"+i,  path));
                }else{
                    photoInput.add(new Token2UrlFunc.InputInfo("path"+i,  new File(path)));
                }
            }

        }

        // The chain starts with the upload token, and only its obj credential is handed to
        // Token2UrlFunc together with the path inputs.
        addSubscription( dataSource.getUploadToken()
                .map(new Func1<ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>, Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>() {
                    @Override
                    public Token2UrlFunc.OSSPlainTextAKSKCredentialInfo call(ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo> it) {
                        return it.obj;
                    }
                })
                .flatMap(new Token2UrlFunc(App.getInstance().userId, photoInput))
                .flatMap(new Func1<LinkedHashMap<String, String>, Observable<ResultBase<String>>>() {
                    @Override
                    public Observable<ResultBase<String>> call(LinkedHashMap<String, String> it) {
                        // 以逗号拼接上传后的图片地址
                        StringBuilder sb = new StringBuilder();
                        // All map values are joined in iteration order, then the single trailing
                        // comma is removed. Values u0 and u1 give u0,u1, and an empty map gives an
                        // empty string.
                        for (Map.Entry<String, String> entry : it.entrySet()) {
                            sb.append(entry.getValue()).append(",");
                        }

                        if(sb.length() > 0 && sb.charAt(sb.length() - 1) == ','){
                            sb.deleteCharAt(sb.length()-1);
                        }

                        // insertPost takes storeAddress, storePhone, storeName in that order, unlike
                        // this method. isBill is sent as "YES" or "NO".
                        return dataSource.insertPost(title,remark,storeAddress,storePhone,storeName,isBill?"YES":"NO",price,number,sb.toString());

                    }
                })

                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultAction<ResultBase<String>>() {
                    @Override
                    public void onFail2(int code,String message) {
                        super.onFail2(code,message);
                        // A server-reported failure dismisses loading before the toast. Success
                        // shows msg first, then dismisses loading and calls onDone.
                        view.disMissLoading();
                        view.showToast(message);
                    }
                    @Override
                    public void onSuccess(ResultBase<String> stringResultBase){
                        view.showToast(stringResultBase.msg);
                        view.disMissLoading();
                        view.onDone();
                    }
                }, new ContextMessenger() {

                    @Override
                    public void showError(String s) {
                        // Errors only pass to the base showError and dismiss loading.
                        super.showError(s);
                        view.disMissLoading();
                    }

                })
        );



    }


}
