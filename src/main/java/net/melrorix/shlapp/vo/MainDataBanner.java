/*
 * Holds one banner entry as strings: hotel, dates, price range, image path and link. Its toString
 * lists every field.
 */
package net.melrorix.shlapp.vo;

/*
 * 배너 리스트
 *
 * */

public class MainDataBanner {
    /**
     * Dates and prices are strings, so ordering or comparing them needs parsing first, since
     * comparing the raw text goes character by character.
     */
    public String endYmd;                       /* 종료 일자 */
    public String strtYmd;                      /* 시작 일자 */
    public String minPric;
    public String holtNm;                       /* 호텔 명 */
    public String fileWebPath;                  /* 배너 이미지 경로 */
    public String holtId;                       /* 호텔 아이디 */
    public String spofrId;
    public String maxPric;
    public String sUbj;                         /* 주제 */
    public String refHotlId;
    public String spcFeeYn;
    public String urlPrefix;                    /* 링크 */


    @Override
    public String toString() {
        // The printed field order differs from the declaration order, with urlPrefix, spcFeeYn and
        // refHotlId at the end.
        return "mainDataBanner{" +
                "endYmd='" + endYmd + '\'' +
                ", strtYmd='" + strtYmd + '\'' +
                ", minPric='" + minPric + '\'' +
                ", holtNm='" + holtNm + '\'' +
                ", fileWebPath='" + fileWebPath + '\'' +
                ", holtId='" + holtId + '\'' +
                ", spofrId='" + spofrId + '\'' +
                ", maxPric='" + maxPric + '\'' +
                ", sUbj='" + sUbj + '\'' +
                ", urlPrefix='" + urlPrefix + '\'' +
                ", spcFeeYn='" + spcFeeYn + '\'' +
                ", refHotlId='" + refHotlId + '\'' +
                '}';
    }
}
