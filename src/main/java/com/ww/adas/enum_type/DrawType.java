package com.ww.adas.enum_type;

/**
 * Chooses how map points are drawn: clustered, or one marker each.
 */
public enum DrawType {

    // 聚合
    DRAW_TYPE_CLUSTER,
    // 每个marker 单独画
    DRAW_TYPE_MARKER,
}
