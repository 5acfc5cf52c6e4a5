/*
 * Declares an empty public type with no fields and no methods, so its instances carry no state.
 */
package com.galveto.zhagen.modle;

public class AffirmBean {
}
