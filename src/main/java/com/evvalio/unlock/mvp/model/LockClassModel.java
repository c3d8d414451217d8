/*
 * Fixed list of lock-screen categories. `getLockClassList` returns ten id/name pairs in display
 * order, and a static map links the same ids to selector drawables used as icons.
 */
package com.evvalio.unlock.mvp.model;

import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.LockClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 锁屏分类数据模型
 */
public class LockClassModel {

    /**
     * Filled by an instance-initializer block in an anonymous `HashMap` subclass; each key matches
     * an id in `getLockClassList`, so every listed category has an icon.
     */
    private static Map<String, Integer> lockClassIconPathMap = new HashMap<String, Integer>() {
        {
            put("177", R.drawable.ic_lock_class_177_selector);

            put("179", R.drawable.ic_lock_class_179_selector);

            put("178", R.drawable.ic_lock_class_178_selector);

            put("174", R.drawable.ic_lock_class_174_selector);

            put("175", R.drawable.ic_lock_class_175_selector);

            put("83", R.drawable.ic_lock_class_83_selector);

            put("1", R.drawable.ic_lock_class_1_selector);

            put("10", R.drawable.ic_lock_class_10_selector);

            put("81", R.drawable.ic_lock_class_81_selector);

            put("82", R.drawable.ic_lock_class_82_selector);
        }
    };

    /**
     * Builds a new list on each call, so a caller changing it does not affect other callers.
     */
    public List<LockClass> getLockClassList() {

        List<LockClass> lockClassList = new ArrayList<LockClass>();

        lockClassList.add(new LockClass("177", "密码锁"));

        lockClassList.add(new LockClass("179", "音效锁"));

        lockClassList.add(new LockClass("178", "极难锁"));

        lockClassList.add(new LockClass("174", "男神女神"));

        lockClassList.add(new LockClass("175", "搞怪创意"));

        lockClassList.add(new LockClass("83", "二次元"));

        lockClassList.add(new LockClass("1", "个性炫酷"));

        lockClassList.add(new LockClass("10", "简约清新"));

        lockClassList.add(new LockClass("81", "感情宣泄"));

        lockClassList.add(new LockClass("82", "萌宠"));


        return lockClassList;
    }

    /**
     * 根据id获取分类图标路径
     *
     * @param categoryId
     * @return
     */
    public static int getIconPathByLockClassId(String categoryId) {

        // An unknown or null id returns 0, which is never a valid Android resource id.
        return lockClassIconPathMap.containsKey(categoryId) ? lockClassIconPathMap.get(categoryId) : 0;
    }

}
