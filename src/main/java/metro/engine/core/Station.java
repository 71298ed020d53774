package metro.engine.core;

/**
 * The name record of a station or a line. lat and lng are kept as read (null for a line).
 */
public class Station {
    public String code;
    public String lat;
    public String lng;
    public String name;
    public String nameCn;
    public String nameTw;
    public String nameJa;
    public String nameKo;
    public String nameRu;
    public String nameFr;
    public String nameEs;
    public String nameDe;
    public String namePt;
    public String nameIt;
    public String pinyin;
    public String shortName;
}
