/*
 * Declares the server's HTTP endpoints for Retrofit, which turns each abstract method into a Call
 * that ApiUtil builds and hands back to callers. Every method is a POST whose path is the folder
 * constant dir followed by a fixed route. Most send their arguments as url-encoded form fields
 * taken from a string map, while the two upload methods send multipart parts. Responses are
 * decoded by the Gson converter that ApiUtil registers, into Result wrappers whose generic
 * arguments tell Gson the payload's shape, such as Page<List<VodInfo>> for a paged list. No method
 * does anything on its own: the caller must enqueue or execute the returned Call, and only once.
 */
package com.weltevik.wtv.request;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /**
     * Path folder of the regular server. It is the value dir takes here, so every route in this
     * interface starts with "/wtv/". For example, getVodCategory posts to
     * "/wtv/api/catalog/data.do" under ApiUtil's host.
     */
    String wtv = "wtv";
    /**
     * Alternative path folder. Pointing dir at this constant would move every route at once, for
     * example login to "/wtvtest/member/login.do", while the host set in ApiUtil stays the same.
     */
    String wtvtest = "wtvtest";
    String dir = wtv;

    /**
     * 获取分类信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/api/catalog/data.do")
    Call<Result<Page<List<VodCategory>>>> getVodCategory(@FieldMap HashMap<String, String> params);


    /**
     * 获取视频列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/api/media/data.do")
    Call<Result<Page<List<VodInfo>>>> getVodList(@FieldMap HashMap<String, String> params);

    /**
     * 获取首页轮播列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/api/banner/data.do")
    Call<Result<Page<List<BannerInfo>>>> getBannerList(@FieldMap HashMap<String, String> params);

    /**
     * 发送短信验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/sendSms.do")
    Call<Result<String>> sendSms(@FieldMap HashMap<String, String> params);

    /**
     * 用户注册接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/register.do")
    Call<Result<Token>> register(@FieldMap HashMap<String, String> params);

    /**
     * 用户登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/login.do")
    Call<Result<Token>> login(@FieldMap HashMap<String, String> params);

    /**
     * 获取个人信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getMemberInfo.do")
    Call<Result<UserInfo>> getMyInfo(@FieldMap HashMap<String, String> params);

    /**
     * 获取测试账号信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getTestPermission.do")
    Call<Result<TestPermissionInfo>> getTestPermission(@FieldMap HashMap<String, String> params);

    /**
     * 获取反馈历史记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/api/feedBackHistory.do")
    Call<Result<Page<List<FeedbackInfo>>>> feedBackHistory(@FieldMap HashMap<String, String> params);

    /**
     * 上传头像
     *
     * @return
     */
    @Multipart
    @POST("/" + dir + "/member/uploadMemberIcon.do")
    Call<Result<String>> uploadMemberIcon(@Part() List<MultipartBody.Part> memberIcon, @Part() List<MultipartBody.Part> baseParams);

    /**
     * 上传反馈
     *
     * @return
     */
    @Multipart
    @POST("/" + dir + "/api/feedBack.do")
    Call<Result<String>> feedBack(@Part() List<MultipartBody.Part> screenshot, @Part() List<MultipartBody.Part> baseParams);

    /**
     * 更新个人信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/updateUserInfo.do")
    Call<Result<String>> updateUserInfo(@FieldMap HashMap<String, String> params);

    /**
     * 找回密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/retrievePwd.do")
    Call<Result<String>> retrievePwd(@FieldMap HashMap<String, String> params);

    /**
     * 业务开关
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/software/businessSwitches.do")
    Call<Result<Map<String, String>>> businessSwitches(@FieldMap HashMap<String, String> params);

    /**
     * 版本更新
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/software/softwareUpgrade.do")
    Call<Result<UpgradeInfo>> softwareUpgrade(@FieldMap HashMap<String, String> params);

    /**
     * 播放记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/api/playLog.do")
    Call<Result<Map<String, String>>> playLog(@FieldMap HashMap<String, String> params);

    /**
     * vip价格
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/api/vipprice/data.do")
    Call<Result<Page<ArrayList<VipPriceInfo>>>> getVipPrice(@FieldMap HashMap<String, String> params);

    /**
     * 支付宝支付接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getUsersign.do")
    Call<Result<OrderInfo>> getUsersign(@FieldMap HashMap<String, String> params);

    /**
     * 微信支付接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getUsersignWx.do")
    Call<Result<WXPayInfo>> getUsersignwx(@FieldMap HashMap<String, String> params);

    /**
     * vip订单记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/vipRecordHistory.do")
    Call<Result<Page<List<VipHistoryInfo>>>> getVipRecordHistory(@FieldMap HashMap<String, String> params);

    /**
     * 商品列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/api/productlist/data.do")
    Call<Result<Page<List<ShopInfo>>>> getShopList(@FieldMap HashMap<String, String> params);

    /**
     * 产品资费列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/api/payTvPackage/data.do")
    Call<Result<Page<ArrayList<PayTvPackageInfo>>>> getPayTvPackage(@FieldMap HashMap<String, String> params);

    /**
     * 生成订单和支付信息串
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/api/memberPayTvPackage.do")
    Call<Result<OrderInfo>> memberPayTvPackage(@FieldMap HashMap<String, String> params);

    /**
     * 查询用户当前产品信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getMemberPayCurr.do")
    Call<Result<ArrayList<PayTvPackageUserInfo>>> getMemberPaycurr(@FieldMap HashMap<String, String> params);

    /**
     * 查询支付成功后调用确认支付
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/paymentConfirm.do")
    Call<Result> paymentConfirm(@FieldMap HashMap<String, String> params);

    /**
     * 查询当前用户购买套餐资费历史订单
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getMemberPayPackageHistory.do")
    Call<Result<Page<ArrayList<PayTvPackageInfo>>>> getMemberPayPackageHistory(@FieldMap HashMap<String, String> params);

    /**
     * 返回订单列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getOrderMasterList.do")
    Call<Result<Page<ArrayList<ShopOrderInfo>>>> getOrderMasterList(@FieldMap HashMap<String, String> params);

    /**
     * 获取订单详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getOrderDetail.do")
    Call<Result<ShopOrderInfo>> getOrderDetail(@FieldMap HashMap<String, String> params);

    /**
     * 返回媒体评论列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getMediasCommentList.do")
    Call<Result<Page<ArrayList<CommentInfo>>>> getMediasCommentList(@FieldMap HashMap<String, String> params);

    /**
     * 发布媒体资源评论
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/mediasComment.do")
    Call<Result> mediasComment(@FieldMap HashMap<String, String> params);

    /**
     * 发布媒体资源点赞
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/setMediasPraise.do")
    Call<Result> setMediasPraise(@FieldMap HashMap<String, String> params);

    /**
     * 获取相关视频
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getRelatedVideo.do")
    Call<Result<Page<ArrayList<VodInfo>>>> getRelatedVideo(@FieldMap HashMap<String, String> params);

    /**
     * 修改会员地址
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/modifyMemberAddr.do")
    Call<Result> modifyMemberAddr(@FieldMap HashMap<String, String> params);

    /**
     * 删除会员收获地址
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/deleteMemberAddr.do")
    Call<Result> deleteMemberAddr(@FieldMap HashMap<String, String> params);

    /**
     * 删除订单
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/deleteOrderMaster.do")
    Call<Result> deleteOrderMaster(@FieldMap HashMap<String, String> params);

    /**
     * 下单接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/addOrderMaster.do")
    Call<Result<ShopOrderInfo>> addOrderMaster(@FieldMap HashMap<String, String> params);


    /**
     * 获取收货地址列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/" + dir + "/member/getMemberAddrList.do")
    Call<Result<Page<List<AddrInfo>>>> getMemberAddrList(@FieldMap HashMap<String, String> params);

    /**
     * 查询TV用户购买信息
     */
    @FormUrlEncoded
    @POST("/" + dir + "/qrcode/getUserInfo.do")
    Call<Result> getUserInfo(@FieldMap HashMap<String, String> params);

}
