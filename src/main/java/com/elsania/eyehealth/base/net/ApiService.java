/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that performs
 * the HTTP request when subscribed. A path starting with a slash replaces the path part of the
 * Retrofit base URL, while a path without one is appended to it. Most save calls identify the
 * student by cardNo and pass saveType as a header rather than a form field. Calls under /admin/app
 * send a signature header that callers must compute and supply.
 */
package com.elsania.eyehealth.base.net;

import com.elsania.common.http.BaseResponse;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoBioModel;
import com.elsania.eyehealth.common.entity.AccommodationVergenceVO;
import com.elsania.eyehealth.common.entity.AddressBook;
import com.elsania.eyehealth.common.entity.CheckAllData;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.FuzzyData;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.MTDataVersion;
import com.elsania.eyehealth.common.entity.PhysiqueEntity;
import com.elsania.eyehealth.common.entity.PlanBaseInfo;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.ScreenInfo;
import com.elsania.eyehealth.common.entity.SlitLampRequestEntity;
import com.elsania.eyehealth.common.entity.StudentAndDeviceEntity;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.entity.UploadData;
import com.elsania.eyehealth.common.entity.UploadDataMY;
import com.elsania.eyehealth.common.entity.Wanandroid;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * No leading slash, so this path is resolved relative to the base URL's path.
     */
    @GET("wxarticle/chapters/json")
    Observable<Wanandroid> testApi();


    /**
     * Also relative to the base URL's path.
     */
    @GET("text")
    Observable<AddressBook> getAddressBook();

    /**
     * 登录
     *
     * @param username
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<LoginResponse> login(@Field("username") String username, @Field("password") String password);


    /**
     * Returns the same LoginResponse type as the form-based login but sends a request body
     * serialized by the Retrofit converter, plus a signature header.
     */
    @POST("/admin/app/my/login")
    Observable<LoginResponse> loginByWifi(@Header("signature") String signature, @Body EasyBean needJson);


    /**
     * The Object type parameter leaves the payload of the result untyped, so callers can rely only
     * on the wrapper fields.
     */
    @POST("/admin/app/plan/cloudUpload")
    Observable<ResponsePhysique<Object>> cloudUpload(@Header("signature") String signature, @Body UploadData uploadData);


    /**
     * 登出
     *
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("/user/logout")
    Observable<BaseResponse> logout(@Field("id") String id);

    /**
     * Takes no parameters, so the POST is sent with an empty body.
     */
    @POST("/UnicomAppManageApi/v1/app/refreshUser")
    Observable<BaseResponse<Object>> updateUser();

    /***
     * 体检数据上传
     * **/

    @POST("/v3/admin/huizhou/disease/upload")
    Observable<ResponsePhysique> commitPhysiqueData(@Body PhysiqueEntity physiqueEntity);

    /**
     * 获取扫码后的学生信息
     */
    @FormUrlEncoded
    @POST("v3/admin/screeningStudentLocal/getScreeningStudentLocalInfoByCardNo")
    Observable<BaseResponse<StudentEntity>> getScreeningStudentWifiInfoByCardNo(@Field("cardNo") String cardNo, @Field("checkType") int checkType);



    /**
     * 获取扫码后的学生信息
     */
    @FormUrlEncoded
    @POST("/v3/admin/screeningStudentLocal/studentLocalInfo")
    Observable<Response<BaseResponse<StudentAndDeviceEntity>>> getScreeningStudentLocalInfoByCardNo(@Field("cardNo") String cardNo, @Field("checkType") int checkType, @Field("deviceNo") String deviceNo);


    @FormUrlEncoded
    @POST("/v3/admin/screening/diseaseInfo")
    Observable<BaseResponse> saveDiseaseInfo(@Field("cardNo") String cardNo, @Field("hepatitis") Integer hepatitis, @Field("nephritis") Integer nephritis, @Field("cardiopathy") Integer cardiopathy
            , @Field("hypertension") Integer hypertension, @Field("anemia") Integer anemia, @Field("diabetes") Integer diabetes, @Field("allergicasthma") Integer allergicasthma, @Field("disability") Integer disability
            , @Header("saveType") int saveType);

    /**
     * Left and right eye values alternate in the argument list; callers must match that order
     * because every argument is an Integer and a swap still compiles.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/eyeInfo")
    Observable<BaseResponse> saveEyeInfo(@Field("cardNo") String cardNo, @Field("threeLeftDs") Integer threeLeftDs, @Field("threeRightDs") Integer threeRightDs
            , @Field("threeLeftDc") Integer threeLeftDc, @Field("threeRightDc") Integer threeRightDc, @Field("threeLeftAxis") Integer threeLeftAxis
            , @Field("threeRightAxis") Integer threeRightAxis, @Field("threeLeftSe") Integer threeLeftSe, @Field("threeRightSe") Integer threeRightSe
            , @Field("threeEyePositionLeft") Integer threeEyePositionLeft, @Field("threeEyePositionRight") Integer threeEyePositionRight,
                                      @Field("reserve2") String reserve2, @Header("saveType") int saveType);

    /**
     * Every measurement is a primitive double and is always sent, so an unmeasured value goes out
     * as 0.0. The Java name refraction_reason does not matter, because the form key comes from the
     * annotation.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/dioptricInfo")
    Observable<BaseResponse> saveVisualResult(@Field("pupillaryDistance") double pupillaryDistance, @Field("cardNo") String cardNo
            , @Field("spotCheckFlag") int spotCheckFlag, @Field("oneLeftAxis") double oneLeftAxis, @Field("oneLeftDc") double oneLeftDc
            , @Field("oneLeftDs") double oneLeftDs, @Field("oneLeftSe") double oneLeftSe, @Field("oneRightAxis") double oneRightAxis
            , @Field("oneRightDc") double oneRightDc, @Field("oneRightDs") double oneRightDs, @Field("oneRightSe") double oneRightSe
            , @Field("oneDevicename") String oneDevicename, @Field("refractReason") String refraction_reason, @Field("oneDevicenameNo") String oneDevicenameNo, @Header("saveType") int saveType);


    /**
     * This path lacks the /v3 prefix used by the neighbouring screening calls.
     */
    @FormUrlEncoded
    @POST("/admin/screening/noCheckRefractReason")
    Observable<BaseResponse> noCheckRefractReason(@Field("cardNo") String cardNo, @Field("refractReason") String refract_reason);


    /**
     * saveType sits between the body fields, which changes only the positional order callers must
     * follow, not the request. Null String fields are left out of the form.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/visionInfo")
    Observable<BaseResponse> saveVisionResult(@Field("glasses") int glasses, @Field("cardNo") String cardNo, @Field("oneDevicename") String oneDevicename
            , @Field("nakedVisionLeft") String nakedVisionLeft, @Field("nakedVisionRight") String nakedVisionRight, @Field("cvaLeft") String cvaLeft
            , @Field("cvaRight") String cvaRight, @Field("visionReason") String visionReason, @Field("versionDeviceNo") String versionDeviceNo
            , @Header("saveType") int saveType, @Field("oklNakedVisionLeft") String oklNakedVisionLeft, @Field("oklNakedVisionRight") String oklNakedVisionRight
            , @Field("nakedVisionChartLeft") String nakedVisionChartLeft, @Field("nakedVisionChartRight") String nakedVisionChartRight
            , @Field("cvaChartLeft") String cvaChartLeft, @Field("cvaChartRight") String cvaChartRight);

    /**
     * Height is sent under the key twoLeftDs and weight under twoRightDs, because the form keys
     * come from the annotations and not from the parameter names.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/heightAndWeightInfo")
    Observable<BaseResponse> saveWhInfo(@Field("cardNo") String cardNo, @Field("twoRightSe") Float twoRightSe, @Field("twoLeftSe") Float twoLeftSe
            , @Field("reserve2") String reserve2, @Field("twoLeftDs") String height, @Field("twoRightDs") String weight, @Header("saveType") int saveType);


    @HEAD()
    Observable<Response<Void>> textHead(@Url() String url);


    /**
     * No leading slash, unlike most paths here, so any path in the base URL is kept in front of
     * it.
     */
    @POST("v3/admin/screening/saveMTData")
    Observable<ResponsePhysique> saveMTVisualResult(@Body MTDataVersion mtDataVersion);

    /**
     * 本地站点：获取计划info
     */
    @POST("/admin/app/planMY/planBaseInfo")
    Observable<ResponsePhysique<PlanBaseInfo>> getPlanInfo(@Header("signature") String signature, @Query("planCode") String planCode, @Query("leaderId") String leaderId, @Query("teamId") String teamId);


    /**
     * 本地站点：计划状态
     */
    @POST("/admin/app/planMY/planStatus")
    Observable<ResponsePhysique<EasyBean>> getPlanStatus(@Header("signature") String signature, @Query("planCode") String planCode);

    /**
     * 添加学生信息
     */
    @FormUrlEncoded
    @POST("/admin/app/planMY/addStudent")
    Observable<BaseResponse> addStudent(@Header("signature") String signature, @Field("studentStr") String studentStr, @Field("userId") Long userId, @Field("inType") Integer inType);

    /**
     * 模糊搜索
     */
    @POST("/v3/admin/screeningStudentLocal/fuzzyQueryStudent")
    Observable<BaseResponse<FuzzyData>> fuzzyQueryStudent(@Query("fuzzyName") String fuzzyName);

    /**
     * 检查完成
     * <p>
     * /admin/app/planMY/finishPlan
     */
    @POST("/admin/app/planMY/finishPlan")
    Observable<ResponsePhysique<Object>> finishPlan(@Header("signature") String signature, @Query("planCode") String planCode);

    /**
     * 获取学生info
     *
     * @param cardNo
     * @return
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/getScreeningInfo")
    Observable<BaseResponse<ScreenInfo>> getScreeningInfo(@Field("cardNo") String cardNo, @Header("saveType") int saveType);


    /*** 上传*/
    @POST("/admin/app/planMY/uploadVisionInfo")
    Observable<ResponsePhysique<EasyBean>> uploadVisionInfo(@Header("signature") String signature, @Body UploadDataMY uploadDataMY);

    /**
     * Overloaded with the later uploadBioInfo, which takes a ScreeningPlanInfoBioModel. The
     * argument type selects the overload, and that choice decides both the endpoint and the
     * headers sent.
     */
    @POST("/admin/app/planMY/uploadBioInfo")
    Observable<ResponsePhysique<EasyBean>> uploadBioInfo(@Header("signature") String signature, @Body UploadDataMY uploadDataMY);

    /**
     * Sends the same UploadDataMY body type as the other planMY uploads, so only the path tells
     * the server which check the data belongs to.
     */
    @POST("/admin/app/planMY/uploadRefractionInfo")
    Observable<ResponsePhysique<EasyBean>> uploadRefractionInfo(@Header("signature") String signature, @Body UploadDataMY uploadDataMY);

    /**
     * Follows the same pattern as the other planMY uploads, with the path selecting slit-lamp
     * data.
     */
    @POST("/admin/app/planMY/uploadSlitLampInfo")
    Observable<ResponsePhysique<EasyBean>> uploadSlitLampInfo(@Header("signature") String signature, @Body UploadDataMY uploadDataMY);

    /*** 获取学生上传进度结构*/
    @FormUrlEncoded
    @POST("/v3/admin/huizhou/disease/checkItems")
    Observable<ResponsePhysique<CheckAllData>> checkAllItems(@Field("studentCard") String studentCard, @Field("planCode") String planCode);

    /**
     * dioptricData and saveAnalogRefract both accept a DiopterEntity but post it to different
     * endpoints.
     */
    @POST("/admin/screening/v1/dioptricData")
    Observable<BaseResponse> dioptricData(@Body DiopterEntity diopterEntity);


    /**
     * Here userId travels as a header, whereas addStudent sends it as a form field.
     */
    @POST("/v3/admin/screening/uploadBioInfo")
    Observable<BaseResponse<Object>> uploadBioInfo(@Header("userId") String userId, @Header("saveType") int saveType, @Body ScreeningPlanInfoBioModel screeningPlanInfoBioModel);

    /**
     * Posts to the recheck path rather than the screening path.
     */
    @POST("/v3/admin/recheck/slitLamp")
    Observable<BaseResponse> slitLamp(@Body SlitLampRequestEntity slitLampRequestEntity);

    /*** 保存主觉验光*/
    @POST("/v3/admin/screening/saveAnalogRefract")
    Observable<BaseResponse> saveAnalogRefract(@Body DiopterEntity diopterEntity);

    /**
     * The whole AccommodationVergenceVO is sent as the request body, with no cardNo or saveType
     * beside it.
     */
    @POST("/v3/admin/screening/accommodationVergenceInfo")
    Observable<BaseResponse> accommodationVergenceInfo(@Body AccommodationVergenceVO accommodationVergenceVO);

    /**
     * Returns the same wrapper type as getPlanInfo, but sends planCode as a form field instead of
     * a query parameter, along with schoolId and maxStudentId.
     */
    @FormUrlEncoded
    @POST("/admin/app/planMY/accessStudentInfo")
    Observable<ResponsePhysique<PlanBaseInfo>> accessStudentInfo(@Header("signature") String signature, @Field("planCode") String planCode, @Field("schoolId") String schoolId, @Field("maxStudentId") String maxStudentId);
}
