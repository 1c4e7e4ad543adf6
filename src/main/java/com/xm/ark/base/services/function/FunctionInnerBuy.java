package com.xm.ark.base.services.function;

/**
 * 内购功能
 */
public interface FunctionInnerBuy {

    /**
     * 商品是否已付费
     */
    boolean isPaid(String productId);
}
