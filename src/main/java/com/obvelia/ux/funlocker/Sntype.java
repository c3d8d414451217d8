/*
 * Int codes for element kinds, read through Value(). The first values are single bits from 0x0001
 * to 0x0800, and the EXT entries lie between 0x1000 and 0x1500. Several of the EXT codes are given
 * more than once, under different names.
 */
package com.obvelia.ux.funlocker;

public enum Sntype {

	UI_SNTYPE_NONE(0x0000),
	UI_SNTYPE_IMAGE(0x0001),
	UI_SNTYPE_IMAGES(0x0002),
	UI_SNTYPE_STRING(0x0010),
	UI_SNTYPE_STRINGS(0x0020),
	UI_SNTYPE_SOUND(0x0040),
	UI_SNTYPE_MOVIE(0x0080),
	UI_SNTYPE_3D(0x0800),
	UI_SNTYPE_EXT_ANY(0x1000),
	UI_SNTYPE_EXT_STD(0x1100),
	UI_SNTYPE_EXT_PARAM(0x1200),
	UI_SNTYPE_EXT_1(0x1100),
	UI_SNTYPE_EXT_2(0x1200),
	UI_SNTYPE_EXT_3(0x1300),
	UI_SNTYPE_EXT_4(0x1400),
	UI_SNTYPE_EXT_5(0x1500);
	
	private final int value;
	public int Value(){return value;}
	Sntype(int value){
		this.value = value;
	}
	
}
