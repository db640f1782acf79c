/*
 * Builds requests to the server. Each request method adds device and app fields to the caller's
 * parameters and returns the matching ApiService Call without starting it. One Retrofit instance
 * is created on first use with the host, a connect timeout and a Gson converter, and it is shared
 * by every request; each request gets its service proxy from it. Form requests pass through
 * setBaseParams, which writes into the caller's own map before Retrofit reads it, so that map is
 * changed. The two upload methods instead take multipart base fields from setPictureBaseParams.
 */
package com.weltevik.wtv.request;

import android.content.Context;

import com.weltevik.wtv.request.model.AddrInfo;
import com.weltevik.wtv.request.model.BannerInfo;
import com.weltevik.wtv.request.model.CommentInfo;
import com.weltevik.wtv.request.model.FeedbackInfo;
import com.weltevik.wtv.request.model.OrderInfo;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.PayTvPackageInfo;
import com.weltevik.wtv.request.model.PayTvPackageUserInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.ShopInfo;
import com.weltevik.wtv.request.model.ShopOrderInfo;
import com.weltevik.wtv.request.model.TestPermissionInfo;
import com.weltevik.wtv.request.model.Token;
import com.weltevik.wtv.request.model.UpgradeInfo;
import com.weltevik.wtv.request.model.UserInfo;
import com.weltevik.wtv.request.model.VipHistoryInfo;
import com.weltevik.wtv.request.model.VipPriceInfo;
import com.weltevik.wtv.request.model.VodCategory;
import com.weltevik.wtv.request.model.VodInfo;
import com.weltevik.wtv.request.model.WXPayInfo;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Has only static members, and its only mutable state is the shared Retrofit, so callers use it
 * directly, as in ApiUtil.login(context, params).
 */
public class ApiUtil {

    /**
     * Base URL for every request. It is read once, when the class is initialized, from the system
     * property wtv.host, and falls back to the default when that property is unset. Setting the
     * property later has no effect. Retrofit's baseUrl throws if the value is not a valid http or
     * https URL.
     */
    private static final String HOST = System.getProperty("wtv.host", "http://wtv-server.example:8989");

    /**
     * Returns the same value passed to baseUrl, so appending an ApiService route gives the full
     * request address, e.g. HOST + "/wtv/member/login.do".
     */
    public static String getHOST() {
        return HOST;
    }

    /**
     * Created lazily by getApiRetrofit and then reused for the life of the process. The host,
     * timeout and converter are fixed at that first build, and later calls cannot change them.
     */
    private static Retrofit retrofit;
    //超时时长 单位秒
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * Builds the shared Retrofit on the first call and returns the cached instance on every later
     * call.
     */
    private static Retrofit getApiRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            // Only the connect timeout is set; read and write timeouts keep OkHttp's own defaults.
            // The value is in seconds, so a server that does not accept a connection within 10 s
            // makes an enqueued call end in onFailure.
            okHttpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            // The Gson converter decodes the JSON bodies into the Result types declared in
            // ApiService. Without it Retrofit could only return raw bodies, and any method
            // declaring a Result type would fail when first invoked.
            retrofit = new Retrofit.Builder()
                    .client(okHttpBuilder.build())
                    .baseUrl(HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Adds the shared device and app fields to a form request's map in place. HashMap.put
     * replaces, so these overwrite any caller entries under the same keys. Example: a map holding
     * token and mobile leaves with eight entries, the two given plus system, device, version,
     * appPackage, deviceId and imsi.
     */
    private static void setBaseParams(Context context, HashMap<String, String> baseParams) {
        // A null map gets no fields, only a log line. The null is still passed on to ApiService,
        // where Retrofit rejects a null @FieldMap while building the request.
        if (baseParams == null) {
            Log.d("baseParams", "baseParams ==-->:null");
            return;
        }
        baseParams.put("system", "android");
        baseParams.put("device", AppUtil.getDevice());

        // version and appPackage both come from AppUtil.getCurrentVersionInfo, which is called
        // once for each of the two fields. appPackage goes only on form requests;
        // setPictureBaseParams does not send it.
        baseParams.put("version", AppUtil.getCurrentVersionInfo(context).versionName);
        baseParams.put("appPackage", AppUtil.getCurrentVersionInfo(context).packageName);

        baseParams.put("deviceId", AppUtil.getDeviceId(context));
        baseParams.put("imsi", AppUtil.getIMSI(context));
        // only keys are logged, values may hold tokens or passwords
        Log.d("baseParams", "baseParams ==-->:\n" + baseParams.keySet().toString());
    }

    /**
     * 上传图片时候用的设置参数
     *
     * @param context
     * @return
     */
    public static List<MultipartBody.Part> setPictureBaseParams(Context context) {
        // Multipart counterpart of setBaseParams. It sends five of the six base fields, all but
        // appPackage, as form-data parts, touches no caller data and builds a fresh list on each
        // call.
        MultipartBody.Builder builder = new MultipartBody.Builder();

        // The FORM type applies only to this temporary body. The request that carries these parts
        // gets its own multipart type from @Multipart in ApiService.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("system", "android")
                .addFormDataPart("device", AppUtil.getDevice())
                .addFormDataPart("version", AppUtil.getCurrentVersionInfo(context).versionName)
                .addFormDataPart("deviceId", AppUtil.getDeviceId(context))
                .addFormDataPart("imsi", AppUtil.getIMSI(context));

        // Only the parts are returned, so they can be passed as the baseParams list of
        // uploadMemberIcon or feedBack, next to the file parts.
        return builder.build().parts();
    }

    /**
     * Asks the shared Retrofit for a service proxy on every call. Retrofit caches the parsed
     * method data per instance, so after the first request through a method this costs little.
     */
    private static ApiService getApiService() {
        return getApiRetrofit().create(ApiService.class);
    }

    /**
     * 获取视频视频分类信息
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<Page<List<VodCategory>>>> getVodCategory(
            Context context, HashMap<String, String> baseParams) {
        // Same two steps as every form method below. The base fields go into baseParams first,
        // then the filled map is bound into the Call, so both the caller's keys and the base
        // fields go out in one request. The returned Call has not started: enqueue it, for example
        // with a CommonCallBack, or execute it. A Call runs only once; running it a second time
        // throws, so call this method again for a retry.
        setBaseParams(context, baseParams);
        return getApiService().getVodCategory(baseParams);
    }

    /**
     * 获取分类下对应的所有视频
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<Page<List<VodInfo>>>> getVodList(
            Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getVodList(baseParams);
    }

    /**
     * 获取首页轮播列表
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<Page<List<BannerInfo>>>> getBannerList(
            Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getBannerList(baseParams);
    }

    /**
     * @desc 发送短信验证码
     * @params mobile
     */
    public static Call<Result<String>> sendSms(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().sendSms(baseParams);
    }

    /**
     * @desc 注册方法
     * @params mobile, code, password, rpassword
     */
    public static Call<Result<Token>> register(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().register(baseParams);
    }

    /**
     * 登录的接口
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<Token>> login(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        // The caller's map keeps the base fields after this call, so reusing the same map for
        // another request sends them again, refreshed by the next setBaseParams.
        return getApiService().login(baseParams);
    }

    /**
     * 个人信息
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<UserInfo>> getMyInfo(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getMyInfo(baseParams);
    }

    /**
     * 获取测试账号信息
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<TestPermissionInfo>> getTestPermission(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getTestPermission(baseParams);
    }

    /**
     * 获取反馈历史记录
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<Page<List<FeedbackInfo>>>> feedBackHistory(
            Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().feedBackHistory(baseParams);
    }

    /**
     * 上传用户头像
     *
     * @param memberIcon
     * @return
     */
    public static Call<Result<String>> uploadMemberIcon(
            Context context, List<MultipartBody.Part> memberIcon) {
        // The base fields are built fresh as multipart parts rather than taken from a map.
        // memberIcon is passed through untouched, so the caller sets the file part's field name
        // and media type.
        List<MultipartBody.Part> baseParams = setPictureBaseParams(context);
        return getApiService().uploadMemberIcon(memberIcon, baseParams);
    }

    /**
     * 反馈上传接口
     *
     * @param screenshot
     * @return
     */
    public static Call<Result<String>> feedBack(
            Context context, List<MultipartBody.Part> screenshot) {
        // Same shape as uploadMemberIcon. Retrofit adds the screenshot parts to the body before
        // the base parts, following parameter order.
        List<MultipartBody.Part> baseParams = setPictureBaseParams(context);
        return getApiService().feedBack(screenshot, baseParams);
    }


    /**
     * @param baseParams
     * @desc 更新个人信息
     */
    public static Call<Result<String>> updateUserInfo(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().updateUserInfo(baseParams);
    }

    /**
     * 找回密码
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<String>> retrievePwd(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().retrievePwd(baseParams);
    }

    /**
     * 业务开关map
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<Map<String, String>>> businessSwitches(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().businessSwitches(baseParams);
    }

    /**
     * 版本信息
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<UpgradeInfo>> softwareUpgrade(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().softwareUpgrade(baseParams);
    }

    /**
     * 播放记录
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<Map<String, String>>> playLog(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().playLog(baseParams);
    }

    /**
     * vip价格
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<Page<ArrayList<VipPriceInfo>>>> getVipPrice(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getVipPrice(baseParams);
    }

    /**
     * 支付宝支付接口
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result<OrderInfo>> getUsersign(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getUsersign(baseParams);
    }

    /**
     * 微信支付接口
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result<WXPayInfo>> getUsersignwx(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getUsersignwx(baseParams);
    }

    /**
     * vip购买记录
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result<Page<List<VipHistoryInfo>>>> getVipRecordHistory(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getVipRecordHistory(baseParams);
    }

    /**
     * 商品列表
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result<Page<List<ShopInfo>>>> getShopList(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getShopList(baseParams);
    }

    /**
     * 产品资费列表
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result<Page<ArrayList<PayTvPackageInfo>>>> getPayTvPackage(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getPayTvPackage(baseParams);
    }

    /**
     * 生成订单和支付信息串接口
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<OrderInfo>> memberPayTvPackage(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().memberPayTvPackage(baseParams);
    }


    /**
     * 查询用户当前产品信息
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<ArrayList<PayTvPackageUserInfo>>> getMemberPaycurr(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getMemberPaycurr(baseParams);
    }

    /**
     * 查询支付成功后调用确认支付
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result> paymentConfirm(Context context, HashMap<String, String> baseParams){
        // Declared with raw Result, so Gson decodes the body with no payload type.
        setBaseParams(context, baseParams);
        return getApiService().paymentConfirm(baseParams);
    }
    /**
     * 查询当前用户购买套餐资费历史订单
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result<Page<ArrayList<PayTvPackageInfo>>>> getMemberPayPackageHistory(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().getMemberPayPackageHistory(baseParams);
    }

    /**
     * 返回订单列表
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result<Page<ArrayList<ShopOrderInfo>>>> getOrderMasterList(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().getOrderMasterList(baseParams);
    }

    /**
     * 获取订单详情
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<ShopOrderInfo>> getOrderDetail(Context context, HashMap<String, String> baseParams) {
        setBaseParams(context, baseParams);
        return getApiService().getOrderDetail(baseParams);
    }


    /**
     * 返回媒体评论列表
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result<Page<ArrayList<CommentInfo>>>> getMediasCommentList(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().getMediasCommentList(baseParams);
    }

    /**
     * 发布媒体资源评论
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result> mediasComment(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().mediasComment(baseParams);
    }

    /**
     * 设置媒体资源点赞
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result> setMediasPraise(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().setMediasPraise(baseParams);
    }

    /**
     * 获取相关视频
     *
     * @param baseParams
     * @return
     */
    public static  Call<Result<Page<ArrayList<VodInfo>>>> getRelatedVideo(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().getRelatedVideo(baseParams);
    }

    /**
     * 修改地址
     *
     * @param baseParams
     * @return
     */
    public static Call<Result> modifyMemberAddr(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().modifyMemberAddr(baseParams);
    }

    /**
     * 删除收货地址
     *
     * @param baseParams
     * @return
     */
    public static Call<Result> deleteMemberAddr(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().deleteMemberAddr(baseParams);
    }

    /**
     * 删除下单
     *
     * @param baseParams
     * @return
     */
    public static Call<Result> deleteOrderMaster(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().deleteOrderMaster(baseParams);
    }

    /**
     * 下单
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<ShopOrderInfo>> addOrderMaster(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().addOrderMaster(baseParams);
    }

    /**
     * 获取收货地址
     *
     * @param baseParams
     * @return
     */
    public static Call<Result<Page<List<AddrInfo>>>> getMemberAddrList(Context context, HashMap<String, String> baseParams){
        setBaseParams(context, baseParams);
        return getApiService().getMemberAddrList(baseParams);
    }

    /**
     * 通过账号查询用户信息
     *
     * @param baseParams
     */
    public static Call<Result> getUserInfo(Context context, HashMap<String, String> baseParams){
        // Raw Result as well, like paymentConfirm and the address, comment, praise and
        // order-deletion calls above.
        setBaseParams(context, baseParams);
        return getApiService().getUserInfo(baseParams);
    }

    /**
     * 服务器返回结果的逻辑处理
     */
    public interface CommonResponse {
        /**
         * code为1时进行回调
         */
        void commonResponseOK();

        /**
         * code不为1时根据实际情况决定要不要拦截
         *
         * @return true-拦截，逻辑结束
         * false-不拦截，继续后续逻辑
         */
        boolean commonResponseError();

        /**
         * commonResponseOK和commonResponseError后均会回调
         */
        void aftercommonResponse();
    }
}
