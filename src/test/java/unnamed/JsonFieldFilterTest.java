/*
 * Checks JsonFieldFilter built for StatisticsAdBean during fastjson serialisation. A
 * StatisticsAdBean keeps only properties named by @JSONField. Objects of other classes, here
 * ErrorInfo, are written in full.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xm.ark.adcore.ad.statistics.bean.StatisticsAdBean;
import com.xm.ark.adcore.core.bean.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JsonFieldFilterTest {

    @Test
    public void aStatBeanKeepsOnlyItsJsonFieldNamesAndOtherObjectsPassUnfiltered() {
        StatisticsAdBean bean = new StatisticsAdBean();
        bean.setAdPosId("pos-1");
        bean.setStartRequestTime(5);
        bean.setFinishRequestTime(8);
        JsonFieldFilter filter = new JsonFieldFilter(StatisticsAdBean.class);

        // The bean is wrapped in a map so the filter acts on a nested value, while the outer key
        // "bean" passes through.
        JSONObject json = JSON.parseObject(JSON.toJSONString(Collections.singletonMap("bean", bean), filter));

        JSONObject serialised = json.getJSONObject("bean");
        assertEquals("pos-1", serialised.getString("ad_pos_id"));
        assertEquals(8L, serialised.getLongValue("finish_request_time"));
        // computed getters carry no @JSONField name and are left out
        assertEquals(false, serialised.containsKey("adRequestTake"));
        // Serialised without the filter, the same bean does contain adRequestTake, so its absence
        // above comes from the filter.
        assertEquals(true, JSON.parseObject(JSON.toJSONString(bean)).containsKey("adRequestTake"));
        // ErrorInfo is not the filtered class, so both code and message stay.
        assertEquals("{\"code\":3,\"message\":\"m\"}", JSON.toJSONString(new ErrorInfo(3, "m"), filter));
    }
}
