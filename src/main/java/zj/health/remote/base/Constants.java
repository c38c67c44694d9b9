/*
 * Holds shared constants: module type numbers that pick per-module API base addresses from a
 * server-supplied model, a table from status labels to codes, fixed hosts, and request paths or
 * method names for each module. The base-address getters read the static urlModel, which must be
 * assigned before any of them is called. They return an empty string when that model has no entry
 * for the module.
 */
package zj.health.remote.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedHashMap;
import java.util.Map;

import zj.health.remote.base.model.GetUserModuleModel;

public class Constants {

  /**
   * Type numbers passed to urlModel.getData to select one module's entry.
   */
  public final static int MAIN = 0;
  public final static int REMOTECONSULTAION = 1;
  public final static int TWOWAYREFERRAL = 2;
  public final static int REMOTEPATHOLOGY = 3;
  public final static int REMOTEIMAGE = 4;
  public final static int REMOTEULTRASOUND = 5;

  /**
   * Source-only retention means the annotation is discarded at compile time and has no effect at
   * run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Type{}

  /**
   * LinkedHashMap keeps insertion order, so iteration yields the labels in the order they are put
   * below. The values are status codes stored as strings, and they are not contiguous: 4, 13 and
   * 15 through 20 are absent.
   */
  public static Map<String,String> consultStatus =  new LinkedHashMap<>();
  static
  {
    consultStatus.put("全部","");
    consultStatus.put("待提交","1");
    consultStatus.put("待修改","2");
    consultStatus.put("已取消","3");
    consultStatus.put("待付费","5");
    consultStatus.put("待安排","6");
    consultStatus.put("待会诊","7");
    consultStatus.put("待报告","8");
    consultStatus.put("待审核","9");
    consultStatus.put("不通过","10");
    consultStatus.put("已完成","11");
    consultStatus.put("已删除","12");
    consultStatus.put("会诊中","14");
    consultStatus.put("已结算","21");
  }

  private static String getUrl(int type){
    // Looks the entry up twice, and a missing entry gives an empty string instead of null.
    return urlModel.getData(type) == null ? "":urlModel.getData(type).getPu_AppApiUrl();
  }
  public static String getLoginUrl(Context context){
    // Reads a server address saved under the preferences file fwq, and returns the built-in
    // default when none is stored.
    SharedPreferences sharedPreferences = context.getSharedPreferences("fwq", context.MODE_PRIVATE);
    String fuwuqi = sharedPreferences.getString("fuwuqi", "https://login.health.example/");
    return fuwuqi;
  }
  public static GetUserModuleModel urlModel;
  public static String getImageUrl() {
    return getUrl(REMOTEIMAGE);
  }
  public static String getConsultUrl() {
    return getUrl(REMOTECONSULTAION);
  }
  public static String getPathologyUrl() {
    return getUrl(REMOTEPATHOLOGY);
  }
  public static String getTransUrl() {
    return getUrl(TWOWAYREFERRAL);
  }
  public static String getUltrasoundUrl(){return getUrl(REMOTEULTRASOUND);}

  public static String APP_CODE = "YOUR_APP_CODE";
  public static String NEWS_BASE_URL = "http://news.health.example";
  public static String NEWS_URL = NEWS_BASE_URL + "/hnsxzptcms/api/exe.htm";
  /**
   * QAV_URL below is chosen once at class load from this flag, so changing isDebug later does not
   * switch it. NEWS_URL likewise keeps the NEWS_BASE_URL value it had at class load.
   */
  public static boolean isDebug = true;
  public static String QAV_URL = isDebug ? "http://test.qav.health.example" : "http://qav.health.example";
  //远程会诊登录获取地址列表
  public static final String LOGIN_GET_URLS = "/User/GetUserInfo";
  //用户中心
  public static final String LOGIN_GET_USER_MODULE = "/ThirdPartyUserCenter/GetUserModule";
  //登录
  public static final String LOGIN = "/Home/UserLogin";

  //图像识别
  public static final String RECOGNIZE_URL = "http://dev.qav.health.example";
  //图像识别
  public static final String RECOGNIZE_REQUEST_URL = "http://aai.qcloud.com";

  //影像
  public static final String IMAGE_GET_CODE = "api.pacs.top.get.code";
  /**
   * Dotted identifiers rather than URL paths, grouped by a pacs prefix here and a bl prefix in the
   * pathology set below.
   */
  public static final String IMAGE_LIST = "api.pacs.top.case.list";
  public static final String IMAGE_DETAIL = "api.pacs.top.case.detail";
  public static final String IMAGE_REPORT_DETAIL = "api.pacs.case.report.detail";

  //病理
  public static final String PATHOLOGY_GET_CODE = "api.bl.top.get.code";
  public static final String PATHOLOGY_LIST = "api.bl.top.case.list";
  public static final String PATHOLOGY_DETAIL = "api.bl.top.case.detail";
  public static final String PATHOLOGY_REPORT_DETAIL = "api.bl.case.report.detail";

  public static final String IMAGE_REPORT_COMMIT = "api.pacs.top.case.report.commit";
  public static final String IMAGE_AGREE = "api.pacs.top.case.agree";
  //拒签
  public static final String IMAGE_REFUSE = "api.pacs.top.case.refuse";

  public static final String PATHOLOGY_REPORT_COMMIT = "api.bl.top.case.report.commit";
  public static final String PATHOLOGY_AGREE = "api.bl.top.case.agree";
  public static final String PATHOLOGY_REFUSE = "api.bl.top.case.refuse";

  //转入
  public static final String TRANS_IN_LIST = "api.turn.in.patient.list.fresh";
  //转出
  public static final String TRANS_OUT_LIST = "api.turn.out.patient.list.fresh";
  public static final String TRANS_DETAIL = "api.turn.patient.infor";

  //远程会诊患者详细信息
  public static final String CONSULT_GET_DETAIL = "/Doctor/GetPatientDetail";
  /**
   * Slash-prefixed paths, unlike the dotted identifiers above.
   */
  public static final String CONSULT_GET_LIST = "/Doctor/GetPatientList";
  public static final String CONSULT_HOSPITAL = "/Doctor/GetLightHospitalList";
  public static final String CONSULT_FILL_REPORT="/Doctor/FillReport";
  public static final String CONSULT_SEND_CODE="/Doctor/SendCode";

  public static final String RECORD_BING_LI="/Patient/GetExamReport";//病理
  public static final String RECORD_SHOU_SHU="/Patient/GetOperationRecord";//手术
  public static final String RECORD_BING_CHENG="/Patient/GetProgressNote";//病程
  public static final String RECORD_YI_ZHU="/Patient/GetDoctorOrder";//医嘱
  public static final String RECORD_JIAN_YAN="/Patient/GetLabReport";//检验
  public static final String RECORD_FU_JIAN="/Doctor/GetConsultResources";//附件




}
