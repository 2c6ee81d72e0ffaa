/*
 * Turns OSS STS credentials into an Observable that uploads local image files and emits one
 * ordered map from each input's key to its URL. Each InputInfo is either a network path, copied
 * into the map as is, or a file. A file is uploaded under a generated object key and mapped to the
 * oss_endpoint setting plus that key. A failed upload maps to null, and a file that does not exist
 * maps to its own local path.
 */
package com.fenvenor.haoche.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lcw.library.imagepicker.compressimage.CompressImageInfoGetter;
import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class Token2UrlFunc implements Func1<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo, Observable<LinkedHashMap<String,String>>> {

    private List<InputInfo> inputs;
    /**
     * Static, so every instance uses the prefix from the latest constructor call. It is read only
     * when the upload runs.
     */
    private static String fileNamePrefix;
    public Token2UrlFunc(String fileNamePrefix, List<InputInfo> inputs){
        this.inputs = inputs;
        Token2UrlFunc.fileNamePrefix = fileNamePrefix;
    }

    private static OSS createOssClient(Token2UrlFunc.OSSPlainTextAKSKCredentialInfo credentialProvider) {
        OSSCredentialProvider credentials = new OSSStsTokenCredentialProvider(credentialProvider.accessKeyId, credentialProvider.accessKeySecret, credentialProvider.securityToken);
        // The endpoint is the oss_endpoint setting; a fresh client is created for every file.
        OSS oss = new OSSClient(App.getInstance(), App.getInstance().getString(R.string.oss_endpoint), credentials);
        return oss;
    }
    /**
     * Returns objectKey only when putObject reports status 200. Any other status or an exception
     * gives null, which the caller stores as a null map value.
     */
    private static String uploadFile(Token2UrlFunc.OSSPlainTextAKSKCredentialInfo credentialProvider ,  String objectKey, String filePath) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(credentialProvider.bucketName, "" + objectKey, filePath);
        try {
            OSS oss = createOssClient(credentialProvider);
            // 同步上传
            PutObjectResult result = oss.putObject(put);
            // 上传成功返回对象key
            if (result.getStatusCode() == 200)
                return objectKey;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Observable<LinkedHashMap<String, String>> call(Token2UrlFunc.OSSPlainTextAKSKCredentialInfo credentialInfo) {
        // The upload runs synchronously on the subscribing thread, once per subscription. It emits
        // one map and then completes, or errors if building the map throws.
        return Observable.unsafeCreate(new UploadOnSubscribe(inputs,credentialInfo));
    }
    static class UploadOnSubscribe implements Observable.OnSubscribe<LinkedHashMap<String,String>> {
        public List<InputInfo> inputs;
        public Token2UrlFunc.OSSPlainTextAKSKCredentialInfo credentialInfo;
        UploadOnSubscribe(List<InputInfo> inputs , Token2UrlFunc.OSSPlainTextAKSKCredentialInfo credentialInfo){
            this.inputs = inputs;
            this.credentialInfo=credentialInfo;
        }
        @Override
        public void call(Subscriber<? super LinkedHashMap<String, String>> subscriber) {
            // LinkedHashMap keeps input order; a repeated key keeps its first position but takes
            // the later value.
            LinkedHashMap<String,String> urls= new LinkedHashMap<>();
            for (int i = 0; i < inputs.size(); i++) {
                InputInfo info = inputs.get(i);
                if (info.isNetPath==true){
                    urls.put(info.key ,info.netPath);
                }else{
                    File upFile =info.upFile;
                    if (upFile.exists()){
                        String filename = upFile.getName();
                        // The extension keeps its dot: photo.jpg gives .jpg. A name with no dot
                        // gives index -1, and substring then throws.
                        int index=filename.lastIndexOf(".");
                        filename=filename.substring(index);
                        String imagePath=null;
                        if (upFile != null){
                            // Example: prefix car, key img, index 2 and file photo.jpg give
                            // car_img2_<millis>.jpg. The index and the time keep object keys from
                            // repeating across inputs and runs.
                            filename=fileNamePrefix+"_"+info.key+i+"_"+System.currentTimeMillis()+filename;
                            imagePath = uploadFile(credentialInfo,filename,upFile.getPath());
                            imagePath=TextUtils.isEmpty(imagePath)?null:App.getInstance().getString(R.string.oss_endpoint)+"/"+imagePath;
                        }
                        urls.put(info.key ,imagePath);
                    }else{
                        urls.put(info.key ,upFile.getPath());
                    }
                }
            }
            // Emits exactly once and completes only after all uploads, so subscribers see nothing
            // until every file is done.
            subscriber.onNext(urls);
            subscriber.onCompleted();
        }
    }
    /**
     * Implements CompressImageInfoGetter through upFile and key. imageFilePath and imageFileName
     * read upFile, which only the File constructor sets, and setParamsName renames the key that
     * becomes the map key.
     */
    @Keep
    public static class InputInfo implements CompressImageInfoGetter {
        boolean isNetPath=false; //直接是网络路径
        String key; //这个是上传路径的key
        File upFile; //就是需要上传的文件路径
        String netPath; //网络路径
        public InputInfo(String key,File upFile){
            this.key=key;
            this.isNetPath=false;
            this.upFile=upFile;
        }
        public InputInfo(String key,String netPath){
            this.key=key;
            this.isNetPath=true;
            this.netPath=netPath;
        }

        @Override
        public String imageFilePath() {
            return upFile.getPath();
        }

        @Override
        public String imageFileName() {
            return upFile.getName();
        }

        @Override
        public String requestPramsName() {
            return key;
        }

        @Override
        public void setParamsName(String nName) {
            key=nName;
        }
    }
    /**
     * 用于ossClient的传递
     */
    @Keep
    public class OSSPlainTextAKSKCredentialInfo {
        /**
         * These fields go unchanged into the STS provider and the PutObjectRequest. The enclosing
         * class is an inner, non-static class, so building one directly needs a Token2UrlFunc
         * instance.
         */
        public String bucketName;
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
    }

}
