/*
 * Holds one search keyword with its administrative fields, all as strings, plus a toString that
 * prints each field.
 */
package net.melrorix.shlapp.vo;

public class MainDataKeyword {
    public String regAdmId;
    public String keywordSn;
    public String regAdmNm;
    public String langTypCd;
    public String modAdmId;
    public String admModDt;
    public String useYn;
    public String keyword;
    public String modAdmNm;
    public String admRegDt;
    public String hotlIds;
    /**
     * selYN differs in case from useYn and keeps that spelling when printed.
     */
    public String selYN;

    /**
     * The only constructor sets just keyword, so every other field starts null and the class has
     * no no-argument constructor.
     */
    public MainDataKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    public String toString() {
        return "MainDataKeyword{" +
                "regAdmId='" + regAdmId + '\'' +
                ", keywordSn='" + keywordSn + '\'' +
                ", regAdmNm='" + regAdmNm + '\'' +
                ", langTypCd='" + langTypCd + '\'' +
                ", modAdmId='" + modAdmId + '\'' +
                ", admModDt='" + admModDt + '\'' +
                ", useYn='" + useYn + '\'' +
                ", keyword='" + keyword + '\'' +
                ", modAdmNm='" + modAdmNm + '\'' +
                ", admRegDt='" + admRegDt + '\'' +
                ", hotlIds='" + hotlIds + '\'' +
                ", selYN='" + selYN + '\'' +
                '}';
    }
}
