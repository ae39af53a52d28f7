package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;

import java.util.HashMap;

/**
 * 元素主父类
 * 主要元素有<br>
 *     TextPaint 文字<br>
 *     Paint 点，线，矩形<br>
 *     bitmap 图片（动画控制）<br>
 */
public abstract class ElementDraw {

    /**
     * This plain map is created lazily and is not synchronised. getData casts without checking, so
     * a wrong T fails at the caller.
     */
    private String id = "";
    private HashMap<String, Object> dataMap; // 保存数据，比如说自定义一些参数，根据实际情况保存

    /**
     * 获取ElementDraw编号
     */
    public String getId() {
        return id;
    }

    /**
     * 设置ElementDraw编号
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 绘图的宽度
     */
    public float getWidth() {
        return 0;
    }

    /**
     * 绘图的高度
     */
    public float getHeight() {
        return 0;
    }

    /**
     * 绘图
     * @param canvas
     */
    protected abstract void draw(Canvas canvas);

    /**
     * 获得保存在对象内的数据
     * @param key 对应的key
     * @param <T> 类型
     */
    public <T> T getData(String key) {
        return (T) getDataMap().get(key);
    }

    /**
     * 添加对象内的数据
     * @param key 对应的key
     * @param data 数据
     */
    public void putData(String key, Object data) {
        getDataMap().put(key, data);
    }

    private HashMap<String, Object> getDataMap() {
        if (dataMap == null) {
            dataMap = new HashMap<String, Object>();
        }
        return dataMap;
    }
}
