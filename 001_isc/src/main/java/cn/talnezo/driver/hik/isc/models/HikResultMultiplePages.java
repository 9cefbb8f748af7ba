package cn.talnezo.driver.hik.isc.models;

/**
 * isc 平台分页返回的一页, data 中的 total 和 list
 */
public class HikResultMultiplePages extends HikResultSingleData {
}
