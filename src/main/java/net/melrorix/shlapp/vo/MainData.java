/*
 * Holds the member summary as strings, together with lists of keywords and banners. Its toString
 * prints every field and nests the strings of the list elements.
 */
package net.melrorix.shlapp.vo;

import java.util.ArrayList;

/**
 * 메인 데이터
 */
public class MainData {
    public String name;                         /* 성명 */
    public String level;                        /* 회원 레벨 */
    public String number;                       /* 회원 번호 */
    public String coupon;                       /* 쿠폰 */
    public String point;                        /* 포인트 */
    /**
     * Counts such as resvCnt and nightCnt are kept as strings, so callers must parse them before
     * doing arithmetic.
     */
    public String resvCnt;
    public String checkIn;                      /* 입실 */
    public String checkOut;                     /* 퇴거 */
    public String nightCnt;
    /*
     * 키워드
     * */

    public ArrayList<MainDataKeyword> keyword;

    /**
     * 배너 리스트
     */
    public ArrayList<MainDataBanner> banner;

    @Override
    public String toString() {
        // ArrayList.toString calls each element's toString, so keyword and banner entries appear
        // in full inside the quotes, and a null list prints as null.
        return "MainData{" +
                "name='" + name + '\'' +
                ", level='" + level + '\'' +
                ", number='" + number + '\'' +
                ", coupon='" + coupon + '\'' +
                ", point='" + point + '\'' +
                ", resvCnt='" + resvCnt + '\'' +
                ", checkIn='" + checkIn + '\'' +
                ", checkOut='" + checkOut + '\'' +
                ", nightCnt='" + nightCnt + '\'' +
                ", keyword='" + keyword + '\'' +
                ", banner='" + banner + '\'' +
                '}';
    }

}
