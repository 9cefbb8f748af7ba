package cn.talnezo.driver.hik.isc.models;

/**
 * isc 平台一次返回的列表, data 中的 list
 */
public class HikResultSinglePage extends HikResultSingleData {
}
