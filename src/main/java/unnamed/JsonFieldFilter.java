package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.xm.ark.adcore.ad.statistics.bean.StatBean;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class JsonFieldFilter implements PropertyPreFilter {
    /**
     * 要导入的字段
     */
    private final Set<String> includes = new HashSet<>();

    /**
     * 要排除的字段
     */
    private final Set<String> excludes = new HashSet<>();
    /**
     * 要导入的类
     */
    private final Class<?> targetClass;

    /**
     * @param clazz 要导入的类
     */
    public JsonFieldFilter(Class<? extends StatBean> clazz) {
        this.targetClass = clazz;
        for (Field field : clazz.getDeclaredFields()) {
            JSONField jsonField = field.getAnnotation(JSONField.class);
            if (jsonField != null) {
                includes.add(jsonField.name());
            }
        }
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object source, String name) {
        if (source == null) {
            return true;
        }
        if (targetClass != null && !targetClass.isInstance(source)) {
            return true;
        }
        if (excludes.contains(name)) {
            return false;
        }
        return includes.size() == 0 || includes.contains(name);
    }
}
