package com.obvelia.common.utils.homeListen;

public interface OnHomeBtnPressLitener {
    void onHomeBtnPress();

    void onHomeBtnLongPress();
}
