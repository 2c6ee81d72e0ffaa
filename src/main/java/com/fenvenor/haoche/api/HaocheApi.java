/*
 * Declares, for Retrofit, the app's HTTP calls to the backend's xboot endpoints, with one abstract
 * method per call. The calls cover accounts, cases and posts, technicians and experts, store
 * orders and projects, coupons, points, write-offs, road rescue and several lookup services.
 * Retrofit builds the implementation at runtime. Form-encoded methods send each @Field as a
 * name=value pair, @Body methods hand a whole object to the converter registered on Retrofit, and
 * the two GET methods put everything in the URL. Every method returns an RxJava 1 Observable, and
 * all but getViolationRecords wrap the payload in ResultBase; nothing here holds state or fixes an
 * order of calls.
 */
package com.fenvenor.haoche.api;

import com.fenvenor.haoche.entity.AboutUs;
import com.fenvenor.haoche.entity.AccidentAdvisory;
import com.fenvenor.haoche.entity.AddressInfo;
import com.fenvenor.haoche.entity.AdvisoryItem;
import com.fenvenor.haoche.entity.AdvisoryItemFeedBack;
import com.fenvenor.haoche.entity.AfterSalesDetail;
import com.fenvenor.haoche.entity.AuthorReleaseInfo;
import com.fenvenor.haoche.entity.BOrderInfo;
import com.fenvenor.haoche.entity.BindAccountInfo;
import com.fenvenor.haoche.entity.CarBrand;
import com.fenvenor.haoche.entity.CarBrandFamily;
import com.fenvenor.haoche.entity.CarTypeResult;
import com.fenvenor.haoche.entity.Case;
import com.fenvenor.haoche.entity.CaseClassInfo;
import com.fenvenor.haoche.entity.ChangePhone;
import com.fenvenor.haoche.entity.ChaxunweibaoPrice;
import com.fenvenor.haoche.entity.ContactUs;
import com.fenvenor.haoche.entity.CouponInfo;
import com.fenvenor.haoche.entity.DaoLuOrderInfo;
import com.fenvenor.haoche.entity.EPCBrandsResult;
import com.fenvenor.haoche.entity.EvaluationCountInfo;
import com.fenvenor.haoche.entity.EvaluedLabel;
import com.fenvenor.haoche.entity.ExperApplyInfo;
import com.fenvenor.haoche.entity.ExpertInfo;
import com.fenvenor.haoche.entity.FaultCodeResult;
import com.fenvenor.haoche.entity.GroupComplaints;
import com.fenvenor.haoche.entity.HelpCenter;
import com.fenvenor.haoche.entity.HomeFindInfo;
import com.fenvenor.haoche.entity.IntegralGoodsInfo;
import com.fenvenor.haoche.entity.IntegralRate;
import com.fenvenor.haoche.entity.IntegralliushuiInfo;
import com.fenvenor.haoche.entity.M_AppiontmentResult;
import com.fenvenor.haoche.entity.M_ServerPro;
import com.fenvenor.haoche.entity.MaintenanceResult;
import com.fenvenor.haoche.entity.Message;
import com.fenvenor.haoche.entity.MyCarInfo;
import com.fenvenor.haoche.entity.MyInfo;
import com.fenvenor.haoche.entity.NewUserInfo;
import com.fenvenor.haoche.entity.OrderInfo;
import com.fenvenor.haoche.entity.OrderStatis;
import com.fenvenor.haoche.entity.PageInfoBase;
import com.fenvenor.haoche.entity.PageParamsBase;
import com.fenvenor.haoche.entity.PartsResult;
import com.fenvenor.haoche.entity.PhoneInfo;
import com.fenvenor.haoche.entity.PointsStatistics;
import com.fenvenor.haoche.entity.ProtocolInfo;
import com.fenvenor.haoche.entity.ReplyComment;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.entity.RoadRescuePriceInfo;
import com.fenvenor.haoche.entity.SearchHistoryInfo;
import com.fenvenor.haoche.entity.SendDetail;
import com.fenvenor.haoche.entity.ServiceInfo;
import com.fenvenor.haoche.entity.ShopApplyInfo;
import com.fenvenor.haoche.entity.StatusQuantity;
import com.fenvenor.haoche.entity.StoreClient;
import com.fenvenor.haoche.entity.StoreInfo;
import com.fenvenor.haoche.entity.StoreKeeperInfo;
import com.fenvenor.haoche.entity.TechnicianInfo;
import com.fenvenor.haoche.entity.UserInfo;
import com.fenvenor.haoche.entity.VersionInfo;
import com.fenvenor.haoche.entity.VinCodeResult;
import com.fenvenor.haoche.entity.Wall;
import com.fenvenor.haoche.entity.WeatherInfo;
import com.fenvenor.haoche.entity.WeiXinAliPayInfo;
import com.fenvenor.haoche.entity.WriteoffFlowRecord;
import com.fenvenor.haoche.entity.WriteoffFlowStatistics;
import com.fenvenor.haoche.entity.WriteoffFlowStreamRecord;
import com.fenvenor.haoche.entity.params.AddChangeAddressParams;
import com.fenvenor.haoche.entity.params.AddOrderParams;
import com.fenvenor.haoche.entity.params.AuthorReleasePageParams;
import com.fenvenor.haoche.entity.params.CaseParams;
import com.fenvenor.haoche.entity.params.EPCParams;
import com.fenvenor.haoche.entity.params.EvaluationParams;
import com.fenvenor.haoche.entity.params.ExpertListParams;
import com.fenvenor.haoche.entity.params.InsertOrUpdateMyCarParams;
import com.fenvenor.haoche.entity.params.M_AddServerpro;
import com.fenvenor.haoche.entity.params.M_TechnicianParams;
import com.fenvenor.haoche.entity.params.MyMessagePageParams;
import com.fenvenor.haoche.entity.params.PostListParams;
import com.fenvenor.haoche.entity.params.QueryCouponParams;
import com.fenvenor.haoche.entity.params.RoadRescueParams;
import com.fenvenor.haoche.entity.params.ShopApplyInfoParams;
import com.fenvenor.haoche.entity.params.ShopEditInfoParams;
import com.fenvenor.haoche.entity.params.StoreParams;
import com.fenvenor.haoche.entity.params.UpdateUserInfoParams;
import com.fenvenor.haoche.entity.uimodel.BannerInfo;
import com.fenvenor.haoche.entity.uimodel.EvaluationInfo;
import com.fenvenor.haoche.entity.uimodel.MessageInfoImpl;
import com.fenvenor.haoche.util.Token2UrlFunc;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths that begin with "/" resolve against the host root of Retrofit's base URL. Paths without
 * it, such as "xboot/login/storeRegister", are appended to the base URL's own path, so the two
 * forms reach the same place only when the base URL ends at the host or at "/". Only the
 * annotation names reach the server; the Java parameter names never do, which is why several
 * parameters below are named differently from their fields.
 */
public interface HaocheApi {

    @FormUrlEncoded
    @POST("/xboot/login/loginByPhone")
    Observable<ResultBase<String>> loginByPhone(@Field("mobile") String mobile, @Field("password") String password, @Field("identity") Integer identity);


    /**
     * Same form shape as loginByPhone, with a code field in place of password; the reply is read
     * as a String payload inside ResultBase.
     */
    @FormUrlEncoded
    @POST("/xboot/login/loginRegister")
    Observable<ResultBase<String>> loginRegister(@Field("mobile") String mobile, @Field("code") String code, @Field("identity") Integer identity);



    /**
     * Fields are declared in the order mobile, password, identity, code, which differs from
     * loginRegister's order. Callers pass arguments by position, so a mix-up compiles and only
     * shows up at the server.
     */
    @FormUrlEncoded
    @POST("/xboot/login/register")
    Observable<ResultBase<String>> register(@Field("mobile") String mobile, @Field("password") String password, @Field("identity") Integer identity, @Field("code") String code);


    /**
     * Store-side login by mobile and code; unlike the owner logins it sends no identity field.
     */
    @FormUrlEncoded
    @POST("/xboot/login/storeLoginByMobile")
    Observable<ResultBase<String>> storeLoginByMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Technician login sits under technicianInfo rather than login and sends no identity field.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianInfo/technicianLogin")
    Observable<ResultBase<String>> technicianLogin(@Field("mobile") String mobile, @Field("password") String password);


    /**
     * No leading slash, so this path is resolved against the base URL's path. Longitude and
     * latitude are Strings and go out exactly as the caller formatted them.
     */
    @FormUrlEncoded
    @POST("xboot/login/storeRegister")
    Observable<ResultBase<String>> registerStore(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code,
                                                 @Field("detailAddress") String detailAddress, @Field("compName") String compName, @Field("longitude") String longitude,
                                                 @Field("latitude") String latitude);


    /**
     * Wire names differ from the Java names: codeType is sent as type and identity as mark. The
     * raw ResultBase gives callers no typed payload.
     */
    @FormUrlEncoded
    @POST("/xboot/login/sendMessage")
    Observable<ResultBase> sendVerificationMessage(@Field("mobile") String mobile, @Field("type") Integer codeType, @Field("mark") Integer identity);

    /**
     * The new password travels as newPass next to code and identity; the reply is parsed into
     * NewUserInfo.
     */
    @FormUrlEncoded
    @POST("/xboot/login/forgetPassword")
    Observable<ResultBase<NewUserInfo>> forgetPassword(@Field("mobile") String mobile, @Field("newPass") String newPass, @Field("code") String code, @Field("identity") Integer identity);

    /**
     * One form body carries the current mobile, the newPhone and a code; the reply is parsed into
     * ChangePhone.
     */
    @FormUrlEncoded
    @POST("/xboot/login/editPhone")
    Observable<ResultBase<ChangePhone>> editPhone(@Field("mobile") String mobile, @Field("newPhone") String newPhone, @Field("code") String code);


    /**
     * Only the old password and newPass are sent; unlike forgetPassword there is no mobile field
     * in the body.
     */
    @FormUrlEncoded
    @POST("/xboot/login/editPass")
    Observable<ResultBase<String>> editPassword(@Field("password") String password, @Field("newPass") String newPass);


    /**
     * A POST with no parameters, so Retrofit sends an empty request body.
     */
    @POST("/xboot/login/bindAccount")
    Observable<ResultBase<BindAccountInfo>> bindAccount();

    /**
     * payWay is an Integer, so null omits it, while withdrawOpenId goes out as text.
     */
    @FormUrlEncoded
    @POST("/xboot/login/changeTieAccount")
    Observable<ResultBase<String>> changeTieAccount(@Field("payWay") Integer payWay, @Field("withdrawOpenId") String withdrawOpenId);


    /**
     * Sends payWay alone on the untieAccount path.
     */
    @FormUrlEncoded
    @POST("/xboot/login/untieAccount")
    Observable<ResultBase<String>> untieAccount(@Field("payWay") Integer payWay);

    @GET("/xboot/user/info")
    Observable<ResultBase<UserInfo>> getUserInfo();


    @POST("xboot/login/editUserInfo")
    Observable<ResultBase<UserInfo>> editUserInfo(@Body UpdateUserInfoParams updateUserInfoParams);


    /**
     * The Integer fields go out as decimal text. For example, amount 2 and integral 300 become
     * amount=2&integral=300 beside commodityId and addressId.
     */
    @FormUrlEncoded
    @POST("xboot/pointOrder/insertOrder")
    Observable<ResultBase<String>> insertPointOrder(@Field("commodityId") String commodityId, @Field("amount") Integer amount, @Field("integral") Integer integral, @Field("addressId") String addressId);


    /**
     * Sends no fields; the reply is parsed into the credential type nested in Token2UrlFunc.
     */
    @POST("/xboot/upload/token")
    Observable<ResultBase<Token2UrlFunc.OSSPlainTextAKSKCredentialInfo>> getUploadToken();

    /**
     * The owner-side getMine parses into MyInfo, the same payload type as the store-side call
     * below.
     */
    @POST("xboot/carOwn/getMine")
    Observable<ResultBase<MyInfo>> getMyOwnerInfo();


    /**
     * Store-side counterpart of getMyOwnerInfo, with a leading slash where the owner path has
     * none.
     */
    @POST("/xboot/storeInfo/getMine")
    Observable<ResultBase<MyInfo>> getMyStoreInfo();

    /**
     * Parameterless POST whose reply is parsed into StoreKeeperInfo.
     */
    @POST("/xboot/storeInfo/userGetInfo")
    Observable<ResultBase<StoreKeeperInfo>> getStoreKeeperInfo();


    /**
     * One field, named for both a comment id and a selected case id, is sent together with
     * likeType as text.
     */
    @FormUrlEncoded
    @POST("/xboot/myLike/addLike")
    Observable<ResultBase<String>> addLike(@Field("commentIdOrSelectedCaseId") String commentIdOrSelectedCaseId, @Field("likeType") String likeType);


    /**
     * Takes the same two fields as addLike and posts them to removeLike.
     */
    @FormUrlEncoded
    @POST("/xboot/myLike/removeLike")
    Observable<ResultBase<String>> removeLike(@Field("commentIdOrSelectedCaseId") String commentIdOrSelectedCaseId, @Field("likeType") String likeType);



    /**
     * The form order here is pageSize then pageNumber, the reverse of getMySelectedCases. Both are
     * Integer, so swapping them compiles and quietly asks for a different page. tokenCode is an
     * Integer here but a String in getCouponList.
     */
    @FormUrlEncoded
    @POST("/xboot/selectedCase/getSelectedCaseList")
    Observable<ResultBase<PageInfoBase<Case>>> getSelectedCaseList(@Field("useMoney") String useMoney,@Field("carTypeId") String carTypeId, @Field("keyword") String keyword, @Field("pageSize") Integer pageSize, @Field("pageNumber") Integer pageNumber,@Field("tokenCode") Integer tokenCode
            );

    /**
     * A payWay field is sent alongside the case id even though this is a detail read.
     */
    @FormUrlEncoded
    @POST("/xboot/selectedCase/getSelectedCaseDetail")
    Observable<ResultBase<Case>> getSelectedCaseDetail(@Field("id") String id, @Field("payWay") Integer payWay);


    /**
     * Sends a CaseParams body; updateSelectedCase takes the same body type and differs only in
     * path.
     */
    @POST("xboot/selectedCase/insertSelectedCase")
    Observable<ResultBase<String>> insertSelectedCase(@Body CaseParams caseParams);

    /**
     * Same CaseParams body as insertSelectedCase, posted to the update path.
     */
    @POST("xboot/selectedCase/updateSelectedCase")
    Observable<ResultBase<String>> updateSelectedCase(@Body CaseParams caseParams);


    /**
     * The Java parameter type is sent as checkStatus; here pageNumber precedes pageSize.
     */
    @FormUrlEncoded
    @POST("/xboot/selectedCase/getMySelectedCaseList")
    Observable<ResultBase<PageInfoBase<Case>>> getMySelectedCases(@Field("checkStatus") String type, @Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);



    /**
     * caseId is sent as selectedCaseId.
     */
    @FormUrlEncoded
    @POST("/xboot/myCollect/insertMyCollect")
    Observable<ResultBase<String>> addMyCollect(@Field("selectedCaseId") String caseId);

    /**
     * Removal posts the same selectedCaseId field to the removeInDetail path.
     */
    @FormUrlEncoded
    @POST("/xboot/myCollect/removeInDetail")
    Observable<ResultBase<String>> removeMyCollect(@Field("selectedCaseId") String caseId);

    /**
     * Paging comes from a PageParamsBase body here, not from pageNumber and pageSize form fields.
     */
    @POST("/xboot/myCollect/SelectedCaseListVo")
    Observable<ResultBase<PageInfoBase<Case>>> getMyCollectedCases(@Body PageParamsBase pageParamsBase);



    /**
     * fatherId is sent as pid, so passing null leaves pid out of the body altogether; the reply is
     * declared as a paged Case list.
     */
    @FormUrlEncoded
    @POST("/xboot/postComment/insertPostComment")
    Observable<ResultBase<PageInfoBase<Case>>> insertPostComment(@Field("postOrSelectedCaseId") String postOrSelectedCaseId, @Field("pid") String fatherId, @Field("commentType") String commentType, @Field("content") String content);

    /**
     * Parameterless POST returning every address as a plain List, with no paging wrapper.
     */
    @POST("xboot/shippingAddress/getByUser")
    Observable<ResultBase<List<AddressInfo>>> getUserAddresses();

    /**
     * Add, update and delete each post an AddChangeAddressParams body and differ only in path.
     */
    @POST("xboot/shippingAddress/addShippingAddress")
    Observable<ResultBase<String>> addShippingAddress(@Body AddChangeAddressParams params);

    /**
     * Same body type as addShippingAddress, posted to the update path.
     */
    @POST("xboot/shippingAddress/updateShippingAddress")
    Observable<ResultBase<String>> updateShippingAddress(@Body AddChangeAddressParams params);

    /**
     * Deletion also serializes a full AddChangeAddressParams object as the body.
     */
    @POST("xboot/shippingAddress/deleteShippingAddress")
    Observable<ResultBase<String>> deleteShippingAddress(@Body AddChangeAddressParams params);

    /**
     * Fields go out in the order pageSize, pageNumber, storeId, with the reply parsed into a paged
     * TechnicianInfo list.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianInfo/getMyTechnician")
    Observable<ResultBase<PageInfoBase<TechnicianInfo>>> getMyTechnicians(@Field("pageSize") Integer pageSize, @Field("pageNumber") Integer pageNumber, @Field("storeId") String storeId);

    /**
     * worktime is sent as workYear. Every field is a String, including sex and workPics, so the
     * caller chooses each text form, and any null argument is dropped from the form.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianInfo/edit")
    Observable<ResultBase<String>> editTechnician(@Field("userId") String userId,
                                                  @Field("username") String username,
                                                  @Field("introduction") String introduction,
                                                  @Field("sex") String sex,
                                                  @Field("workPics") String workPics,
                                                  @Field("workYear") String worktime,
                                                  @Field("workType") String workType
    );

    /**
     * Adding uses an M_TechnicianParams body while editing uses form fields, so a field added to
     * one call does not reach the other.
     */
    @POST("/xboot/technicianInfo/add")
    Observable<ResultBase<String>> addTechnician(@Body M_TechnicianParams params);


    /**
     * The technician is identified by userId here, while getTechnicianDetail takes id.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianInfo/delete")
    Observable<ResultBase<String>> deleteTechnician(@Field("userId") String userId);


    /**
     * Reads one technician by id into TechnicianInfo.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianInfo/getDetail")
    Observable<ResultBase<TechnicianInfo>> getTechnicianDetail(@Field("id") String id);

    /**
     * Parameterless read into TechnicianInfo.
     */
    @POST("/xboot/technicianInfo/getMyTechnicianInfo")
    Observable<ResultBase<TechnicianInfo>> getMyTechnicianInfo();

    /**
     * tokenCode is a String here, unlike the Integer used by getSelectedCaseList and getMyCars;
     * the reply is a plain List.
     */
    @FormUrlEncoded
    @POST("/xboot/coupon/getList")
    Observable<ResultBase<List<CouponInfo>>> getCouponList(@Field("storeId") String storeId, @Field("typeId") String typeId, @Field("tokenCode") String tokenCode);


    /**
     * couponName is sent as title. Amounts, rate, quantity and both times are Strings, passed
     * through exactly as given.
     */
    @FormUrlEncoded
    @POST("/xboot/coupon/add")
    Observable<ResultBase<String>> addCoupon(@Field("title") String couponName, @Field("fullAmount") String fullAmount, @Field("deRate") String deRate,
                                             @Field("quantity") String quantity, @Field("beginTime") String beginTime, @Field("endTime") String endTime, @Field("secondTypeId") String secondTypeId);

    /**
     * Deletes by id on the deleteById path.
     */
    @FormUrlEncoded
    @POST("/xboot/coupon/deleteById")
    Observable<ResultBase<String>> deleteCoupon(@Field("id") String id);

    /**
     * The payload is declared as the abstract Number, so read it with intValue() or longValue()
     * rather than casting to a concrete class.
     */
    @POST("/xboot/spikeGoodsOrder/myCouponsNumber")
    Observable<ResultBase<Number>> getMyCouponCount();


    /**
     * Sends a QueryCouponParams body; getSpikeGoodsOrderPage posts the same body type and reply
     * type to a different path.
     */
    @POST("/xboot/spikeGoodsOrder/getAllAppletsGoodsOrder")
    Observable<ResultBase<PageInfoBase<CouponInfo>>> getAllAppletsGoodsOrders(@Body QueryCouponParams queryCouponParams);


    /**
     * The order id is sent as appletsGoodsOrderId.
     */
    @FormUrlEncoded
    @POST("/xboot/spikeGoodsOrder/getAppletsGoodsOrderById")
    Observable<ResultBase<CouponInfo>> getAppletsGoodsOrderById(@Field("appletsGoodsOrderId") String appletsGoodsOrderId);

    /**
     * Refund takes the same appletsGoodsOrderId field as the detail read above.
     */
    @FormUrlEncoded
    @POST("/xboot/spikeGoodsOrder/appletsGoodsOrderRefund")
    Observable<ResultBase<String>> refundAppletsGoodsOrder(@Field("appletsGoodsOrderId") String appletsGoodsOrderId);



    /**
     * Same QueryCouponParams body and paged CouponInfo reply as getAllAppletsGoodsOrders, on the
     * getByPage path.
     */
    @POST("/xboot/spikeGoodsOrder/getByPage")
    Observable<ResultBase<PageInfoBase<CouponInfo>>> getSpikeGoodsOrderPage(@Body QueryCouponParams queryCouponParams);



    /**
     * Shares its path with addSimpleAfterSalesOrder. Calling this with cause and price both null
     * sends the same form as the simple call, because null fields are skipped.
     */
    @FormUrlEncoded
    @POST("/xboot/afterSalesOrders/add")
    Observable<ResultBase<String>> addAfterSalesOrder(@Field("orderId") String orderId, @Field("cause") String cause,
                                                      @Field("price") String price, @Field("content") String content, @Field("certificate") String certificate);

    /**
     * The short form of the after-sales add, sending only orderId, content and certificate.
     */
    @FormUrlEncoded
    @POST("/xboot/afterSalesOrders/add")
    Observable<ResultBase<String>> addSimpleAfterSalesOrder(@Field("orderId") String orderId,@Field("content") String content, @Field("certificate") String certificate);

    /**
     * getDetail parses into OrderInfo, whereas carGetDetail below parses into AfterSalesDetail;
     * both take id.
     */
    @FormUrlEncoded
    @POST("/xboot/afterSalesOrders/getDetail")
    Observable<ResultBase<OrderInfo>> getAfterSalesOrderDetail(@Field("id") String id);

    /**
     * Car-side after-sales detail, read into AfterSalesDetail.
     */
    @FormUrlEncoded
    @POST("/xboot/afterSalesOrders/carGetDetail")
    Observable<ResultBase<AfterSalesDetail>> getAfterSalesDetail(@Field("id") String id);

    /**
     * remark is sent as storeFeedback, and appealStatus and isIntervention go out as Strings.
     */
    @FormUrlEncoded
    @POST("/xboot/afterSalesOrders/edit")
    Observable<ResultBase<String>> editAfterSalesOrder(@Field("id") String id,
                                                       @Field("storeFeedback") String remark, @Field("appealStatus") String appealStatus, @Field("isIntervention") String isIntervention);


    /**
     * Here pageNumber precedes pageSize.
     */
    @FormUrlEncoded
    @POST("/xboot/afterSalesOrders/storeGetList")
    Observable<ResultBase<PageInfoBase<OrderInfo>>> getStoreAfterSalesOrders(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);

    /**
     * rewardIntegral is a Float, converted with its toString form, so 5f goes out as 5.0.
     * booleanReward is a String and payWay an Integer, all in one form body.
     */
    @FormUrlEncoded
    @POST("/xboot/post/insertPost")
    Observable<ResultBase<String>> insertPost(@Field("carTypeId") String carTypeId, @Field("title") String title, @Field("problemDescription") String problemDescription,
                                              @Field("faultPhenomenon") String faultPhenomenon, @Field("location") String location, @Field("booleanReward") String booleanReward, @Field("rewardIntegral") Float rewardIntegral, @Field("payWay") Integer payWay, @Field("faultPicOrVideo") String faultPicOrVideo);


    /**
     * The Java parameter type is sent as booleanResolve; the order is pageSize then pageNumber.
     */
    @FormUrlEncoded
    @POST("/xboot/post/getMyPostList")
    Observable<ResultBase<PageInfoBase<SendDetail>>> getMyPosts(@Field("booleanResolve") String type, @Field("pageSize") Integer pageSize, @Field("pageNumber") Integer pageNumber);


    /**
     * A detail read that also pages, with pageSize before pageNumber after the id.
     */
    @FormUrlEncoded
    @POST("/xboot/post/getMyPostDetail")
    Observable<ResultBase<SendDetail>> getMyPostDetail(@Field("id") String id, @Field("pageSize") Integer pageSize, @Field("pageNumber") Integer pageNumber);


    /**
     * id is sent as commentId.
     */
    @FormUrlEncoded
    @POST("/xboot/postComment/setBestComment")
    Observable<ResultBase<String>> setBestComment(@Field("commentId") String id);


    /**
     * Here pageNumber precedes pageSize.
     */
    @FormUrlEncoded
    @POST("/xboot/postComment/getMyCommentReplyList")
    Observable<ResultBase<PageInfoBase<ReplyComment>>> getMyCommentReplies(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);


    /**
     * Keyword search and getPostList post the same PostListParams body and differ only in path.
     */
    @POST("/xboot/post/searchByKeyWord")
    Observable<ResultBase<PageInfoBase<SendDetail>>> searchPostByKeyWord(@Body PostListParams postListParams);


    /**
     * Same PostListParams body as searchPostByKeyWord, on the getPostList path.
     */
    @POST("/xboot/post/getPostList")
    Observable<ResultBase<PageInfoBase<SendDetail>>> getPostList(@Body PostListParams postListParams);


    /**
     * A PageParamsBase body paging over Wall records.
     */
    @POST("xboot/bill/getByPage")
    Observable<ResultBase<PageInfoBase<Wall>>> getBillPage(@Body PageParamsBase pageParamsBase);

    /**
     * tId is sent as expertId and serviceContent as consultation, which is an Integer here but a
     * String in getTechnicianOrders.
     */
    @FormUrlEncoded
    @POST("xboot/technicianOrder/addOrder")
    Observable<ResultBase<BOrderInfo>> addTechnicianOrder(@Field("expertId") String tId, @Field("consultation") Integer serviceContent);


    /**
     * Parameterless POST with an Object payload, so the reply carries no typed data.
     */
    @POST("xboot/watchHistory/add")
    Observable<ResultBase<Object>> addWatchHistory();


    /**
     * Pages search history through a PageParamsBase body.
     */
    @POST("xboot/searchHistory/getMySearchHistoryList")
    Observable<ResultBase<PageInfoBase<SearchHistoryInfo>>> getMySearchHistoryList(@Body PageParamsBase pageParamsBase);


    /**
     * Parameterless; nothing in the request names an entry, so the call is not scoped to a single
     * item.
     */
    @POST("xboot/searchHistory/deleteSearchHistory")
    Observable<ResultBase<Object>> deleteSearchHistory();


    /**
     * Takes a PageParamsBase body but returns a plain List, with no page totals.
     */
    @POST("xboot/popularSearches/getAppAll")
    Observable<ResultBase<List<SearchHistoryInfo>>> getPopularSearches(@Body PageParamsBase pageParamsBase);


    /**
     * expertName is sent as username and phone as mobile. carTypeId and maintenanceItemIds each
     * travel as a single String.
     */
    @FormUrlEncoded
    @POST("/xboot/expertApply/insertExpertApply")
    Observable<ResultBase<String>> insertExpertApply(@Field("username") String expertName,
                                                     @Field("idCard") String idCard, @Field("mobile") String phone, @Field("email") String email,
                                                     @Field("professionalCard") String professionalCard, @Field("professionalCardNum") String professionalCardNum,
                                                     @Field("workYear") String workYear, @Field("carTypeId") String carTypeId, @Field("maintenanceItemIds") String maintenanceItemIds);

    /**
     * Takes the same fields as insertExpertApply plus a leading id; here name maps to username.
     */
    @FormUrlEncoded
    @POST("/xboot/expertApply/updateExpertApply")
    Observable<ResultBase<String>> updateExpertApply(@Field("id") String id,
                                                     @Field("username") String name,
                                                     @Field("idCard") String idCard, @Field("mobile") String phone, @Field("email") String email,
                                                     @Field("professionalCard") String professionalCard, @Field("professionalCardNum") String professionalCardNum,
                                                     @Field("workYear") String workYear, @Field("carTypeId") String carTypeId, @Field("maintenanceItemIds") String maintenanceItemIds);


    /**
     * id is sent as orderId, and payWay goes as a String here while other calls send it as an
     * Integer. Both forms reach the server as text.
     */
    @FormUrlEncoded
    @POST("xboot/technicianOrder/toBePaid")
    Observable<ResultBase<WeiXinAliPayInfo>> payTechnicianOrder(@Field("orderId") String id, @Field("payWay") String payType);


    /**
     * Raw ResultBase, so callers get no typed payload; only id is sent.
     */
    @FormUrlEncoded
    @POST("xboot/technicianOrder/endByOwn")
    Observable<ResultBase> endTechnicianOrderByOwn(@Field("id") String id);

    /**
     * Same shape as endTechnicianOrderByOwn, on the videoEndByOwn path.
     */
    @FormUrlEncoded
    @POST("xboot/technicianOrder/videoEndByOwn")
    Observable<ResultBase> endVideoByOwn(@Field("id") String id);


    /**
     * Every filter is nullable, and a null one is left out of the form. Here pageNumber comes
     * first, and orderStatus is an Integer while consultation is a String.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianOrder/getOrder")
    Observable<ResultBase<PageInfoBase<BOrderInfo>>> getTechnicianOrders(@Field("pageNumber") Integer pageNumber,
                                                                          @Field("pageSize") Integer pageSize,
                                                                          @Field("createBy") String createBy,
                                                                          @Field("expertId") String expertId,
                                                                          @Field("consultation") String consultation,
                                                                          @Field("orderStatus") Integer orderStatus
    );

    /**
     * Reads one BOrderInfo for the given expertId.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianOrder/getLsatOrder")
    Observable<ResultBase<BOrderInfo>> getLastTechnicianOrder(@Field("expertId") String expertId);

    /**
     * orderId is sent as id.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianOrder/getDetail")
    Observable<ResultBase<BOrderInfo>> getTechnicianOrderDetail(@Field("id") String orderId);



    /**
     * commentScore is a String, sent as given alongside orderId.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianOrder/addExpertComment")
    Observable<ResultBase<String>> addExpertComment(@Field("commentScore") String commentScore, @Field("orderId") String orderId);


    /**
     * complaint is sent as reasonComplaint and phone as contactPhoneNumber; the reply is a raw
     * ResultBase.
     */
    @FormUrlEncoded
    @POST("xboot/technicianOrder/addTechnicianOrderComplaint")
    Observable<ResultBase> addTechnicianOrderComplaint(@Field("reasonComplaint") String complaint, @Field("contactPhoneNumber") String phone,  @Field("id") String id);

    /**
     * connect and disConnect send the same expertId and userId pair.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianOrder/connect")
    Observable<ResultBase> connectTechnicianOrder(@Field("expertId") String expertId, @Field("userId") String userId);

    /**
     * Mirror of connectTechnicianOrder on the disConnect path, also with a raw ResultBase.
     */
    @FormUrlEncoded
    @POST("/xboot/technicianOrder/disConnect")
    Observable<ResultBase> disconnectTechnicianOrder(@Field("expertId") String expertId, @Field("userId") String userId);



    /**
     * Looks up the application by id into ExperApplyInfo.
     */
    @FormUrlEncoded
    @POST("xboot/expertApply/getMyExperApplyInfo")
    Observable<ResultBase<ExperApplyInfo>> getMyExpertApply(@Field("id") String id);


    /**
     * Filters and paging come from an ExpertListParams body.
     */
    @POST("/xboot/expertInfo/getExpertList")
    Observable<ResultBase<PageInfoBase<ExpertInfo>>> getExpertList(@Body ExpertListParams expertListParams);

    /**
     * Reads one expert by id.
     */
    @FormUrlEncoded
    @POST("/xboot/expertInfo/getExpertDetail")
    Observable<ResultBase<ExpertInfo>> getExpertDetail(@Field("id") String id);

    /**
     * Returns a single ExpertInfo, not a list; all three filters are Strings and are omitted when
     * null.
     */
    @FormUrlEncoded
    @POST("/xboot/expertInfo/getRecommendExpert")
    Observable<ResultBase<ExpertInfo>> getRecommendExpert(@Field("keyWord") String keyWord, @Field("carTypeId") String carTypeId, @Field("maintenanceItemIds") String maintenanceItemIds);


    /**
     * type is an Integer, and a null type omits the field.
     */
    @FormUrlEncoded
    @POST("xboot/rescuePrice/getByType")
    Observable<ResultBase<RoadRescuePriceInfo>> getRescuePriceByType(@Field("type") Integer type);

    /**
     * surveyorsName is sent as name and surveyorsPhone as mobile.
     */
    @FormUrlEncoded
    @POST("/xboot/insurance/saveInsurance")
    Observable<ResultBase<String>> saveInsurance(@Field("name") String surveyorsName, @Field("mobile") String surveyorsPhone);


    /**
     * Takes paging fields but returns a plain List without PageInfoBase, so no total comes back.
     */
    @FormUrlEncoded
    @POST("/xboot/otherInterface/getMyFetchReport")
    Observable<ResultBase<List<MaintenanceResult>>> getMyFetchReport(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);


    /**
     * pictures is sent as picOrView; the saved AccidentAdvisory is returned.
     */
    @FormUrlEncoded
    @POST("/xboot/accidentAdvisory/insertOrUpdate")
    Observable<ResultBase<AccidentAdvisory>> saveAccidentAdvisory(@Field("description") String description,  @Field("picOrView") String pictures);

    /**
     * Accident advisories paged through a PageParamsBase body.
     */
    @POST("xboot/accidentAdvisory/getAppByPage")
    Observable<ResultBase<PageInfoBase<AdvisoryItem>>> getAccidentAdvisoryPage(@Body PageParamsBase pageParamsBase);

    /**
     * Same body shape as the advisory page, read into AdvisoryItemFeedBack.
     */
    @POST("xboot/feedback/getAppByPage")
    Observable<ResultBase<PageInfoBase<AdvisoryItemFeedBack>>> getFeedbackPage(@Body PageParamsBase pageParamsBase);

    /**
     * getHornNewsPage and getAuthorReleasePage both return AuthorReleaseInfo pages, but only the
     * latter takes AuthorReleasePageParams.
     */
    @POST("xboot/hornNews/getByPage")
    Observable<ResultBase<PageInfoBase<AuthorReleaseInfo>>> getHornNewsPage(@Body PageParamsBase pageParamsBase);

    /**
     * The Java name pageParamsBase holds an AuthorReleasePageParams instance.
     */
    @POST("xboot/authorRelease/getByPage")
    Observable<ResultBase<PageInfoBase<AuthorReleaseInfo>>> getAuthorReleasePage(@Body AuthorReleasePageParams pageParamsBase);

    /**
     * Leading slash, unlike getFindById's path.
     */
    @POST("/xboot/find/getByPage")
    Observable<ResultBase<PageInfoBase<HomeFindInfo>>> getFindPage(@Body PageParamsBase pageParamsBase);

    /**
     * Uses the MyMessagePageParams body and returns MessageInfoImpl items.
     */
    @POST("xboot/carOwn/getMyMessage")
    Observable<ResultBase<PageInfoBase<MessageInfoImpl>>> getMyMessagePage(@Body MyMessagePageParams myMessagePageParams);

    @GET("/xboot/messageSend/getByCondition")
    Observable<ResultBase<PageInfoBase<Message>>> getMessageSends(@Query("pageSize") Integer pageSize, @Query("pageNumber") Integer pageNumber);


    /**
     * All ids travel in one ids value; the caller builds that string.
     */
    @FormUrlEncoded
    @POST("xboot/carOwn/haveRead")
    Observable<ResultBase<String>> markAsRead(@Field("ids") String ids);


    /**
     * The unread count arrives as a String payload, so callers convert it themselves.
     */
    @POST("xboot/carOwn/getUnread")
    Observable<ResultBase<String>> getUnreadCount();


    /**
     * tokenCode is an Integer here; a null omits the field.
     */
    @FormUrlEncoded
    @POST("xboot/myCar/getMine")
    Observable<ResultBase<List<MyCarInfo>>> getMyCars(@Field("tokenCode") Integer tokenCode);



    /**
     * Insert and update share this one path and the InsertOrUpdateMyCarParams body.
     */
    @POST("xboot/myCar/insertOrUpdate")
    Observable<ResultBase<String>> saveMyCar(@Body InsertOrUpdateMyCarParams params);

    /**
     * Sends one id and returns a list of CarBrandFamily.
     */
    @FormUrlEncoded
    @POST("xboot/carGroup/getFamilyAndGroup")
    Observable<ResultBase<List<CarBrandFamily>>> getCarBrandFamilies(@Field("id") String id);

    /**
     * Parameterless; returns every brand as a plain List.
     */
    @POST("/xboot/brand/getAll")
    Observable<ResultBase<List<CarBrand>>> getAllBrands();



    /**
     * Placing a store order returns WeiXinAliPayInfo directly from an AddOrderParams body.
     */
    @POST("xboot/storeOrder/insertOrder")
    Observable<ResultBase<WeiXinAliPayInfo>> insertStoreOrder(@Body AddOrderParams addOrderParams);

    /**
     * Sends only orderId, with no payWay field, unlike the technician and road-rescue payments.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/toBePaid")
    Observable<ResultBase<WeiXinAliPayInfo>> payStoreOrder(@Field("orderId") String orderId);

    /**
     * Reads one order by id into OrderInfo.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/appGetDetail")
    Observable<ResultBase<OrderInfo>> getStoreOrderDetail(@Field("id") String id);

    /**
     * orderStatus is a String here but an Integer in getStoreOrderList; the updated OrderInfo is
     * returned.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/changeOrderStatus")
    Observable<ResultBase<OrderInfo>> changeOrderStatus(@Field("id") String id, @Field("orderStatus") String orderStatus);

    /**
     * appointmentTime is sent as the caller's text, with no formatting applied here.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/changeTime")
    Observable<ResultBase<String>> changeAppointmentTime(@Field("id") String id, @Field("appointmentTime") String appointmentTime);

    /**
     * Sends only orderId.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/remindClient")
    Observable<ResultBase<String>> remindClient(@Field("orderId") String orderId);

    /**
     * role and orderStatus come before pageNumber and pageSize.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/getOrderList")
    Observable<ResultBase<PageInfoBase<OrderInfo>>> getStoreOrderList(@Field("role") String role, @Field("orderStatus") Integer orderStatus,
                                                                       @Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);

    /**
     * Takes storeId alone, while the three calls below add selectCode; all four parse into
     * OrderStatis.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/getStatistics")
    Observable<ResultBase<OrderStatis>> getStoreStatistics(@Field("storeId") String storeId);

    /**
     * Sends storeId plus an Integer selectCode.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/getIncomeCondition")
    Observable<ResultBase<OrderStatis>> getIncomeCondition(@Field("storeId") String storeId, @Field("selectCode") Integer selectCode);

    /**
     * Same fields and reply type as getIncomeCondition, on a different path.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/getOrderByCondition")
    Observable<ResultBase<OrderStatis>> getOrderByCondition(@Field("storeId") String storeId, @Field("selectCode") Integer selectCode);

    /**
     * Same storeId and selectCode pair, on the getPositiveRate path.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/getPositiveRate")
    Observable<ResultBase<OrderStatis>> getPositiveRate(@Field("storeId") String storeId, @Field("selectCode") Integer selectCode);

    /**
     * Parameterless; the counts come back as StatusQuantity.
     */
    @POST("xboot/storeOrder/getStoreOrderOrderStatusQuantity")
    Observable<ResultBase<StatusQuantity>> getStoreOrderStatusQuantity();

    /**
     * money and payWay are both Strings; the reply is WeiXinAliPayInfo.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/recharge")
    Observable<ResultBase<WeiXinAliPayInfo>> recharge(@Field("money") String money, @Field("payWay") String payWay);

    /**
     * Paged by a QueryCouponParams body, as getAllUsableCoupons is.
     */
    @POST("xboot/userCoupon/getMine")
    Observable<ResultBase<PageInfoBase<CouponInfo>>> getMyCoupons(@Body QueryCouponParams queryCouponParams);

    /**
     * Same QueryCouponParams body and paged CouponInfo reply, on the getAllCanUsr path.
     */
    @POST("/xboot/userCoupon/getAllCanUsr")
    Observable<ResultBase<PageInfoBase<CouponInfo>>> getAllUsableCoupons(@Body QueryCouponParams queryCouponParams);

    /**
     * projectIds travels as one String; the reply is a plain List.
     */
    @FormUrlEncoded
    @POST("/xboot/userCoupon/automaticDeductionCoupon")
    Observable<ResultBase<List<CouponInfo>>> getAutomaticDeductionCoupons(@Field("storeInfoId") String storeInfoId, @Field("projectIds") String projectIds);



    /**
     * Posts couponId on the userCoupon path, with an Object payload.
     */
    @FormUrlEncoded
    @POST("xboot/userCoupon/getCoupon")
    Observable<ResultBase<Object>> getCoupon(@Field("couponId") String id);


    /**
     * applyStore and checkStoreEdit post the same ShopApplyInfoParams body, while editStoreInfo
     * uses ShopEditInfoParams.
     */
    @POST("/xboot/storeInfo/apply")
    Observable<ResultBase<String>> applyStore(@Body ShopApplyInfoParams shopApplyInfoParams);

    /**
     * Same body type as applyStore, on the editPreCheck path.
     */
    @POST("/xboot/storeInfo/editPreCheck")
    Observable<ResultBase<String>> checkStoreEdit(@Body ShopApplyInfoParams shopApplyInfoParams);

    /**
     * The only store call here that sends ShopEditInfoParams.
     */
    @POST("/xboot/storeInfo/edit")
    Observable<ResultBase<String>> editStoreInfo(@Body ShopEditInfoParams params);

    /**
     * Looked up by phone; getStoreInfoByUserId returns the same ShopApplyInfo type with no
     * parameters.
     */
    @FormUrlEncoded
    @POST("xboot/storeInfo/getPending")
    Observable<ResultBase<ShopApplyInfo>> getPendingStoreInfo(@Field("phone") String phone);

    /**
     * Parameterless read into ShopApplyInfo.
     */
    @POST("xboot/storeInfo/storeInfoByUserId")
    Observable<ResultBase<ShopApplyInfo>> getStoreInfoByUserId();

    /**
     * List and detail both send a StoreParams body, so the detail read carries its key inside that
     * object.
     */
    @POST("/xboot/storeInfo/appGetStoreList")
    Observable<ResultBase<PageInfoBase<StoreInfo>>> getStoreList(@Body StoreParams params);

    /**
     * Same StoreParams body as getStoreList, read into a single StoreInfo.
     */
    @POST("/xboot/storeInfo/appGetDetail")
    Observable<ResultBase<StoreInfo>> getStoreDetail(@Body StoreParams params);

    /**
     * Add and edit send an M_AddServerpro body, and getStoreProjectDetail returns the same type.
     */
    @POST("/xboot/storeProject/add")
    Observable<ResultBase<String>> addStoreProject(@Body M_AddServerpro params);

    /**
     * Same M_AddServerpro body as addStoreProject, on the edit path.
     */
    @POST("/xboot/storeProject/edit")
    Observable<ResultBase<String>> editStoreProject(@Body M_AddServerpro params);

    /**
     * Several projects go in one ids string.
     */
    @FormUrlEncoded
    @POST("/xboot/storeProject/delete")
    Observable<ResultBase<String>> deleteStoreProjects(@Field("ids") String ids);

    /**
     * Reads one project by id into M_AddServerpro.
     */
    @FormUrlEncoded
    @POST("/xboot/storeProject/getDetail")
    Observable<ResultBase<M_AddServerpro>> getStoreProjectDetail(@Field("id") String id);

    /**
     * Both typeId and storeId are optional, since a null value leaves its field out.
     */
    @FormUrlEncoded
    @POST("/xboot/storeProject/getList")
    Observable<ResultBase<List<M_ServerPro>>> getStoreProjectList(@Field("typeId") String typeId, @Field("storeId") String storeId);

    /**
     * Sends only storeId.
     */
    @FormUrlEncoded
    @POST("/xboot/storeProject/getStoreHas")
    Observable<ResultBase<List<M_ServerPro>>> getStoreHasProjects(@Field("storeId") String storeId);

    /**
     * Sends storeId plus firstId, on a path without a leading slash.
     */
    @FormUrlEncoded
    @POST("xboot/storeProject/getStoreHasSecond")
    Observable<ResultBase<List<M_ServerPro>>> getStoreHasSecondProjects(@Field("storeId") String storeId, @Field("firstId") String firstId);

    /**
     * Sends only storeId.
     */
    @FormUrlEncoded
    @POST("/xboot/storeProject/getAllSecond")
    Observable<ResultBase<List<M_ServerPro>>> getAllSecondProjects(@Field("storeId") String storeId);

    /**
     * Looks up project types by pid.
     */
    @FormUrlEncoded
    @POST("/xboot/projectTypes/getByPid")
    Observable<ResultBase<List<M_ServerPro>>> getProjectTypesByPid(@Field("pid") String pid);

    /**
     * Parameterless POST with an Object payload.
     */
    @POST("xboot/carOwn/loginRecord")
    Observable<ResultBase<Object>> getLoginRecords();

    /**
     * identity is an Integer; the reply is a plain List of BannerInfo.
     */
    @FormUrlEncoded
    @POST("/xboot/banner/getList")
    Observable<ResultBase<List<BannerInfo>>> getBannerList(@Field("identity") Integer identity);


    /**
     * type is an Integer; the reply is a single ServiceInfo.
     */
    @FormUrlEncoded
    @POST("xboot/serviceManage/recommended")
    Observable<ResultBase<ServiceInfo>> getRecommendedServices(@Field("type") Integer type);

    /**
     * Sends serviceId and returns a single ServiceInfo.
     */
    @FormUrlEncoded
    @POST("xboot/serviceManage/firstSend")
    Observable<ResultBase<ServiceInfo>> getFirstSendService(@Field("serviceId") String serviceId);

    /**
     * Filters and paging come from an EvaluationParams body.
     */
    @POST("xboot/evaluation/getByCondition")
    Observable<ResultBase<PageInfoBase<EvaluationInfo>>> getEvaluations(@Body EvaluationParams evaluationParams);

    /**
     * Counts for one storeId, read into EvaluationCountInfo.
     */
    @FormUrlEncoded
    @POST("xboot/evaluation/getAllCount")
    Observable<ResultBase<EvaluationCountInfo>> getEvaluationCount(@Field("storeId") String storeId);

    /**
     * Parameterless; every label comes back as a plain List.
     */
    @POST("xboot/evaluationLabel/getAll")
    Observable<ResultBase<List<EvaluedLabel>>> getEvaluationLabels();

    /**
     * commentScore and labelIds are Strings, so several labels share one value.
     */
    @FormUrlEncoded
    @POST("/xboot/evaluation/addComment")
    Observable<ResultBase<String>> addEvaluationComment(@Field("commentScore") String commentScore, @Field("labelIds") String labelIds,
                                                        @Field("orderId") String orderId, @Field("storeId") String storeId);

    /**
     * Case classes paged through a PageParamsBase body.
     */
    @POST("xboot/selectedCase/doctorClass")
    Observable<ResultBase<PageInfoBase<CaseClassInfo>>> getCaseClasses(@Body PageParamsBase pageParamsBase);


    /**
     * Here pageNumber precedes pageSize.
     */
    @FormUrlEncoded
    @POST("/xboot/pointsDetails/getByPage")
    Observable<ResultBase<PageInfoBase<IntegralliushuiInfo>>> getPointsDetails(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);


    /**
     * Parameterless read into PointsStatistics.
     */
    @POST("/xboot/pointsDetails/getStatistics")
    Observable<ResultBase<PointsStatistics>> getPointsStatistics();

    /**
     * userId comes after the two paging fields.
     */
    @FormUrlEncoded
    @POST("/xboot/pointOrder/selectByCondition")
    Observable<ResultBase<PageInfoBase<IntegralGoodsInfo>>> selectPointGoodsByCondition(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize, @Field("userId") String userId);


    /**
     * Reads one item by id into IntegralGoodsInfo.
     */
    @FormUrlEncoded
    @POST("xboot/pointCommodity/getDetail")
    Observable<ResultBase<IntegralGoodsInfo>> getPointCommodityDetail(@Field("id") String id);

    /**
     * isNew, priceDescending and stockDescending are Integers, and each is left out when null.
     */
    @FormUrlEncoded
    @POST("/xboot/pointCommodity/getList")
    Observable<ResultBase<PageInfoBase<IntegralGoodsInfo>>> getPointsCommodity(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize,
                                                                                @Field("isNew") Integer isNew,
                                                                                @Field("priceDescending") Integer priceDescending,
                                                                                @Field("stockDescending") Integer stockDescending);

    /**
     * Parameterless read into IntegralRate.
     */
    @POST("/xboot/balanceToPoints/getOne")
    Observable<ResultBase<IntegralRate>> getPointsRate();


    /**
     * amount is a String and is passed through exactly as given.
     */
    @FormUrlEncoded
    @POST("/xboot/balanceToPoints/change")
    Observable<ResultBase<String>> changePointsBalance(@Field("amount") String amount);

    /**
     * Pages write-off records, pageNumber first.
     */
    @FormUrlEncoded
    @POST("/xboot/writeoffRecords/getStoreInfoByPage")
    Observable<ResultBase<PageInfoBase<WriteoffFlowRecord>>> getStoreWriteoffRecords(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);

    /**
     * id is sent as writeoffRecordsId.
     */
    @FormUrlEncoded
    @POST("/xboot/writeoffRecords/getWriteoffRecordsDetails")
    Observable<ResultBase<WriteoffFlowRecord>> getWriteoffRecordDetails(@Field("writeoffRecordsId") String id);

    /**
     * Keyed by appletsGoodsOrderId, the same field the spike-goods order calls use.
     */
    @FormUrlEncoded
    @POST("/xboot/writeoffRecords/saveWriteoffRecords")
    Observable<ResultBase<String>> saveWriteoffRecords(@Field("appletsGoodsOrderId") String appletsGoodsOrderId);

    /**
     * Parameterless read into WriteoffFlowStatistics.
     */
    @POST("/xboot/writeoffFlow/getWriteoffFlowStatistics")
    Observable<ResultBase<WriteoffFlowStatistics>> getWriteoffFlowStatistics();

    /**
     * Pages flow records with pageNumber first.
     */
    @FormUrlEncoded
    @POST("/xboot/writeoffFlow/getByPage")
    Observable<ResultBase<PageInfoBase<WriteoffFlowStreamRecord>>> getWriteoffFlowPage(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);


    /**
     * type follows the paging fields; the reply pages AuthorReleaseInfo items.
     */
    @FormUrlEncoded
    @POST("/xboot/locationPhenomenon/getByType")
    Observable<ResultBase<PageInfoBase<AuthorReleaseInfo>>> getLocationPhenomena(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize, @Field("type") Integer type);


    /**
     * type is sent as code, after storeId and before the paging fields.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/getStoreClient")
    Observable<ResultBase<PageInfoBase<StoreClient>>> getStoreClients(@Field("storeId") String storeId, @Field("code") Integer type, @Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);


    /**
     * Returns a single StoreClient carrying the count for one storeId.
     */
    @FormUrlEncoded
    @POST("/xboot/storeOrder/getStoreClientCount")
    Observable<ResultBase<StoreClient>> getStoreClientCount(@Field("storeId") String storeId);


    /**
     * Parameterless; the reply is a plain List.
     */
    @POST("/xboot/aboutUs/getAll")
    Observable<ResultBase<List<AboutUs>>> getAboutUsList();

    /**
     * Parameterless read into a single ContactUs.
     */
    @POST("/xboot/contactUs/getOne")
    Observable<ResultBase<ContactUs>> getContactUs();

    /**
     * type is an Integer selecting which agreement comes back.
     */
    @FormUrlEncoded
    @POST("/xboot/serviceAgreement/getOne")
    Observable<ResultBase<ProtocolInfo>> getServiceAgreement(@Field("type") Integer type);


    /**
     * The app's settings for the technician home (the screen ignores the answer).
     */
    @POST("/xboot/setting/getSettings")
    Observable<ResultBase<Object>> getSettings();

    /**
     * type is an Integer; a null type omits the field.
     */
    @FormUrlEncoded
    @POST("/xboot/versionInfo/getVersionInfoByType")
    Observable<ResultBase<VersionInfo>> getVersionInfo(@Field("type") Integer type);

    /**
     * Parameterless; returns every entry as a plain List.
     */
    @POST("/xboot/commonProblem/getAll")
    Observable<ResultBase<List<HelpCenter>>> getCommonProblems();

    /**
     * phoneType is an Integer; the reply is a plain List.
     */
    @FormUrlEncoded
    @POST("xboot/phoneNumber/getList")
    Observable<ResultBase<List<PhoneInfo>>> getPhoneNumbers(@Field("phoneType") Integer phoneType);

    /**
     * Parameterless; the path has no leading slash.
     */
    @POST("xboot/commonProblemsGroupComplaints/getAll")
    Observable<ResultBase<List<GroupComplaints>>> getGroupComplaints();

    /**
     * Nine form fields, with type the only Integer; any null value is dropped from the body.
     */
    @FormUrlEncoded
    @POST("/xboot/feedback/add")
    Observable<ResultBase<String>> addFeedback(@Field("content") String content, @Field("phone") String phone, @Field("email") String email,
                                               @Field("type") Integer type, @Field("provinceName") String provinceName, @Field("cityName") String cityName,
                                               @Field("areaName") String areaName, @Field("brandName") String brandName, @Field("commonProblem") String commonProblem);

    /**
     * accid and content go out as text; the reply is a raw ResultBase.
     */
    @FormUrlEncoded
    @POST("xboot/answerLibrary/answer")
    Observable<ResultBase> answerQuestion(@Field("accid") String accid, @Field("content") String content);


    /**
     * Sends name and phone to the insertOrUpdate path.
     */
    @FormUrlEncoded
    @POST("/xboot/wannaJoin/insertOrUpdate")
    Observable<ResultBase<String>> submitWannaJoin(@Field("name") String name, @Field("phone") String phone);


    /**
     * No leading slash, unlike getFindPage.
     */
    @FormUrlEncoded
    @POST("xboot/find/selectById")
    Observable<ResultBase<HomeFindInfo>> getFindById(@Field("id") String id);

    /**
     * Sends pid on the storeInfo path and returns M_ServerPro items.
     */
    @FormUrlEncoded
    @POST("/xboot/storeInfo/getProjectTypesByMainBusinessScope")
    Observable<ResultBase<List<M_ServerPro>>> getProjectTypesByMainBusinessScope(@Field("pid") String pid);

    /**
     * getCarTypes, getCarSubgroups and getCarRestraints post an EPCParams body and parse into
     * CarTypeResult; getCarParts uses the same body but parses into PartsResult.
     */
    @POST("/xboot/otherInterface/getGroup")
    Observable<ResultBase<CarTypeResult>> getCarTypes(@Body EPCParams epcParams);

    /**
     * The four fields go out as Strings in the order numberPlate, appointmentTime, storeProject,
     * technicianName.
     */
    @FormUrlEncoded
    @POST("/xboot/appointmentRecord/add")
    Observable<ResultBase<String>> addAppointMent(@Field("numberPlate") String numberPlate, @Field("appointmentTime") String appointmentTime,
                                                  @Field("storeProject") String storeProject,@Field("technicianName") String technicianName);

    /**
     * withdrawPayWay is an Integer while money is a String.
     */
    @FormUrlEncoded
    @POST("/xboot/withdraw/apply")
    Observable<ResultBase<String>> applyWithdraw(@Field("accountNumber") String accountNumber, @Field("money") String money,
                                                 @Field("withdrawPayWay") Integer withdrawPayWay);

    /**
     * Sends code and reads a String payload.
     */
    @FormUrlEncoded
    @POST("/xboot/weChatAuthorization/getAlipayAuthorization")
    Observable<ResultBase<String>> getAlipayAuthorization(@Field("code") String code);

    /**
     * Parameterless, with a String payload.
     */
    @POST("/xboot/weChatAuthorization/getAlipayAuthorizationSignature")
    Observable<ResultBase<String>> getAlipayAuthorizationSignature();

    /**
     * Parameterless; the reply is parsed into EPCBrandsResult.
     */
    @POST("/xboot/otherInterface/getBrands")
    Observable<ResultBase<EPCBrandsResult>> getEpcBrands();

    /**
     * Same EPCParams body and reply type as getCarTypes, on the getSubgroup path.
     */
    @POST("/xboot/otherInterface/getSubgroup")
    Observable<ResultBase<CarTypeResult>> getCarSubgroups(@Body EPCParams epcParams);

    /**
     * Same EPCParams body, parsed into PartsResult.
     */
    @POST("/xboot/otherInterface/getParts")
    Observable<ResultBase<PartsResult>> getCarParts(@Body EPCParams epcParams);

    /**
     * Same EPCParams body and CarTypeResult reply, on the getRestrain path.
     */
    @POST("/xboot/otherInterface/getRestrain")
    Observable<ResultBase<CarTypeResult>> getCarRestraints(@Body EPCParams epcParams);

    /**
     * The only EPC call here that uses a form field: id is sent as epc_id.
     */
    @FormUrlEncoded
    @POST("/xboot/otherInterface/getModel")
    Observable<ResultBase<CarTypeResult>> getCarModel(@Field("epc_id") Integer id);

    /**
     * Sends code and parses the reply into FaultCodeResult.
     */
    @FormUrlEncoded
    @POST("/xboot/otherInterface/getCodeReport")
    Observable<ResultBase<FaultCodeResult>> getCodeReport(@Field("code") String code);

    /**
     * Sends vin and parses the reply into VinCodeResult.
     */
    @FormUrlEncoded
    @POST("/xboot/otherInterface/vinDecode")
    Observable<ResultBase<VinCodeResult>> decodeVin(@Field("vin") String vin);

    /**
     * Sends city and parses the reply into WeatherInfo.
     */
    @FormUrlEncoded
    @POST("/xboot/otherInterface/weatherIndex")
    Observable<ResultBase<WeatherInfo>> getWeatherIndex(@Field("city") String city);

    /**
     * time is a String; the reply is a plain List.
     */
    @FormUrlEncoded
    @POST("/xboot/appointmentRecord/getList")
    Observable<ResultBase<List<M_AppiontmentResult>>> getAppointmentList(@Field("time") String time);



    /*------------------车辆服务----------------------------*/
    @POST("/xboot/priceChecking/getOne")
    Observable<ResultBase<ChaxunweibaoPrice>> getPriceChecking();

    /**
     * Returns the body as a bare String instead of a ResultBase, so Retrofit needs a converter
     * that yields String, and callers parse the text themselves. engineNumber is sent as
     * engine_no, carType as car_type and carNumber as car_no.
     */
    @FormUrlEncoded
    @POST("/xboot/otherInterface/violationOfRegulations")
    Observable<String> getViolationRecords(@Field("vin") String vin, @Field("engine_no") String engineNumber,
                                           @Field("car_type") String carType, @Field("car_no") String carNumber);

    /**
     * Takes the same vin, engine_no and car_no names as getViolationRecords, but returns
     * WeiXinAliPayInfo inside ResultBase.
     */
    @FormUrlEncoded
    @POST("/xboot/otherInterface/createOrder")
    Observable<ResultBase<WeiXinAliPayInfo>> createOrder(@Field("vin") String vin,@Field("engine_no") String engine_no,@Field("car_no") String car_no);

    /**
     * A RoadRescueParams body; the reply is WeiXinAliPayInfo.
     */
    @POST("xboot/roadRescue/add")
    Observable<ResultBase<WeiXinAliPayInfo>> addRoadRescue(@Body RoadRescueParams roadRescueParams);


    /**
     * createBy and rescueType filters come before pageNumber and pageSize, and any null filter is
     * left out.
     */
    @FormUrlEncoded
    @POST("xboot/roadRescue/getList")
    Observable<ResultBase<PageInfoBase<DaoLuOrderInfo>>> getRoadRescueList(@Field("createBy") String createBy,
                                                                            @Field("rescueType") Integer rescueType,
                                                                            @Field("pageNumber") Integer pageNumber,
                                                                            @Field("pageSize") Integer pageSize
                                                                            );

    /**
     * orderStatus is a String, sent as given.
     */
    @FormUrlEncoded
    @POST("/xboot/roadRescue/edit")
    Observable<ResultBase<String>> editRoadRescueStatus(@Field("id") String id, @Field("orderStatus") String orderStatus);

    /**
     * orderId plus a String payWay, as in payTechnicianOrder.
     */
    @FormUrlEncoded
    @POST("/xboot/roadRescue/toBePaid")
    Observable<ResultBase<WeiXinAliPayInfo>> payRoadRescueOrder(@Field("orderId") String orderId, @Field("payWay") String payWay);

}
