/*
 * Sends ad statistics events to STATISTICS_PATH through HighEcpmConfigController.post. Each public
 * report method picks a fixed event name and, where it has extra figures, builds an extra object.
 * send then puts the event name, the serialized bean under "data" and the extras under "extra"
 * into one body. Beans are StatBean subtypes, so send can filter their fields by runtime class,
 * and no reply is handled.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xm.ark.adcore.ad.controller.HighEcpmConfigController;
import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.statistics.bean.AdErrorStatBean;
import com.xm.ark.adcore.ad.statistics.bean.AdStatsBean;
import com.xm.ark.adcore.ad.statistics.bean.StatBean;
import com.xm.ark.adcore.ad.statistics.bean.StatisticsAdBean;
import com.xm.ark.base.utils.SceneUtil;

/**
 * 广告统计：把各类统计事件发送到统计服务器
 */
public class AdStatisticsReporter {

    private static final String STATISTICS_PATH = "/api/statistics/ad";

    public static String newSessionId() {
        return SceneUtil.newSessionId();
    }

    /**
     * 填充广告位的策略信息
     */
    public static void fillStatistics(StatisticsAdBean bean, PositionConfigBean config) {
        // Copies the strategy id, module id and module name from the position config onto the
        // bean. It only affects reports sent after this call.
        bean.setStgId(config.getStgId());
        bean.setAdModule(config.getModuleId());
        bean.setAdModuleName(config.getModuleName());
    }

    public static void reportAdStart(StatisticsAdBean bean) {
        send("ad_start", bean, null);
    }

    public static void reportRequest(StatisticsAdBean bean) {
        send("ad_config_request", bean, null);
    }

    /**
     * start, end and take are sent exactly as given; take is not derived from start and end here.
     */
    public static void reportFill(StatisticsAdBean bean, long start, long end, long take) {
        JSONObject extra = new JSONObject();
        extra.put("start", start);
        extra.put("end", end);
        extra.put("take", take);
        send("ad_fill", bean, extra);
    }

    /**
     * Sent without a bean: only the ad position id and the position key go out, under extra.
     */
    public static void recordAdRequest(String adProductId, String positionKey) {
        JSONObject extra = new JSONObject();
        extra.put("ad_pos_id", adProductId);
        extra.put("position_key", positionKey);
        send("ad_show_request", null, extra);
    }

    /**
     * This overload sends ad_log with type and msg as extras and no bean. The bean overload below
     * sends ad_cache instead.
     */
    public static void report(int type, String msg) {
        JSONObject extra = new JSONObject();
        extra.put("type", type);
        extra.put("msg", msg);
        send("ad_log", null, extra);
    }

    public static void report(StatisticsAdBean bean) {
        send("ad_cache", bean, null);
    }

    public static void reportFilterReason(StatisticsAdBean bean, int reason) {
        JSONObject extra = new JSONObject();
        extra.put("reason", reason);
        send("ad_filter", bean, extra);
    }

    public static void reportLoaderError(StatisticsAdBean bean, int code, String msg) {
        JSONObject extra = new JSONObject();
        extra.put("code", code);
        extra.put("msg", msg);
        send("ad_loader_error", bean, extra);
    }

    /**
     * Error and session beans go out under their own event names with no extra.
     */
    public static void reportError(AdErrorStatBean bean) {
        send("ad_config_error", bean, null);
    }

    public static void reportStart(AdStatsBean bean) {
        send("ad_session_start", bean, null);
    }

    public static void reportLoadEnd(AdStatsBean bean) {
        send("ad_load_end", bean, null);
    }

    public static void reportResult(AdStatsBean bean) {
        send("ad_result", bean, null);
    }

    private static void send(String event, StatBean bean, JSONObject extra) {
        JSONObject body = new JSONObject();
        body.put("event", event);
        if (bean != null) {
            // The bean is serialized with a JsonFieldFilter built from its runtime class, then
            // parsed back. This way the filtered fields nest as a JSON object rather than as a
            // quoted string.
            body.put("data", JSON.parseObject(JSON.toJSONString(bean, new JsonFieldFilter(bean.getClass()))));
        }
        if (extra != null) {
            body.put("extra", extra);
        }
        // The body is sent as JSON text with a null callback, so the result is not observed.
        HighEcpmConfigController.post(STATISTICS_PATH, body.toJSONString(), null);
    }
}
