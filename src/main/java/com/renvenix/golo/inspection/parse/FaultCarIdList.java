/*
 * Maps a vehicle brand name to a numeric car ID used by the inspection parser. The single static
 * method tests the name against fixed groups of brand spellings in order and returns the ID of the
 * first group that matches. Several regional or sub-brand names share one ID, and any name not
 * listed falls through to 0.
 */
package com.renvenix.golo.inspection.parse;

/** 车型ID查询 */
public class FaultCarIdList {
    /**
     * Matching is case-insensitive but otherwise exact, so "audi" gives 6 while " AUDI" or
     * "AUDI-A4" gives 0; a null carName throws NullPointerException on the first comparison.
     */
    public static int getCarId(String carName) {
        // Ford and its regional variants (Changan, Australian, European) all resolve to 1.
        if(carName.equalsIgnoreCase("FORD")||carName.equalsIgnoreCase("CHANGANFORD")||carName.equalsIgnoreCase("AUSTFORD")||carName.equalsIgnoreCase("EUROFORD"))
        {return 1;}
        else if(carName.equalsIgnoreCase("GM")) {
            return 2;
        } else if (carName.equalsIgnoreCase("CHRYSLER")) {
            return 3;
        } else if (carName.equalsIgnoreCase("BENZ")||carName.equalsIgnoreCase("SMART")||carName.equalsIgnoreCase("SPRINTER")||carName.equalsIgnoreCase("BENZNAPA")) {
            return 4;
        } else if (carName.equalsIgnoreCase("BMW")||carName.equalsIgnoreCase("HCBMW")||carName.equalsIgnoreCase("MINI")) {
            return 5;
        } else if (carName.equalsIgnoreCase("VW")||carName.equalsIgnoreCase("AUDI")||carName.equalsIgnoreCase("SHVW")||carName.equalsIgnoreCase("YQVW")
                    ||carName.equalsIgnoreCase("SEAT")||carName.equalsIgnoreCase("SKODA")) {
            return 6;
        } else if (carName.equalsIgnoreCase("PORSCHE")) {
            return 7;
        } else if (carName.equalsIgnoreCase("JAGUAR")) {
            return 8;
        } else if (carName.equalsIgnoreCase("VOLVO")) {
            return 9;
        } else if (carName.equalsIgnoreCase("OPEL")||carName.equalsIgnoreCase("GMSA")) {
            return 10;
        } else if (carName.equalsIgnoreCase("SAAB")) {
            return 11;
        } else if (carName.equalsIgnoreCase("TOYOTA")) {
            return 12;
        } else if (carName.equalsIgnoreCase("HONDA")||carName.equalsIgnoreCase("GZHONDA")||carName.equalsIgnoreCase("DFHONDA")||carName.equalsIgnoreCase("ACURA")) {
            return 13;
        } else if (carName.equalsIgnoreCase("NISSAN")||carName.equalsIgnoreCase("INFINITI")||carName.equalsIgnoreCase("DFNISSAN")) {
            return 14;
        } else if (carName.equalsIgnoreCase("MITSUBISHI")) {
            return 15;
        } else if (carName.equalsIgnoreCase("MAZDA")||carName.equalsIgnoreCase("YQMAZDA")) {
            return 16;
        } else if (carName.equalsIgnoreCase("SUBARU")) {
            return 17;
        } else if (carName.equalsIgnoreCase("SUZUKI")) {
            return 18;
        } else if (carName.equalsIgnoreCase("ISUZU")) {
            return 19;
        } else if (carName.equalsIgnoreCase("HYUNDAI")) {
            return 20;
        } else if (carName.equalsIgnoreCase("KIA")) {
            return 21;
        } else if (carName.equalsIgnoreCase("LAND_ROVER")) {
            return 22;
        } else if (carName.equalsIgnoreCase("LEXUS")) {
            return 23;
        } else if (carName.equalsIgnoreCase("CTROEN")) {
            return 24;
        } else if (carName.equalsIgnoreCase("ROVER")) {
            return 25;
        } else if (carName.equalsIgnoreCase("CITROEN")||carName.equalsIgnoreCase("FUKANG")) {
            return 26;
        } else if (carName.equalsIgnoreCase("DAEWOO")) {
            return 27;
        } else if (carName.equalsIgnoreCase("DAIHATSU")) {
            return 28;        
        } else if (carName.equalsIgnoreCase("FIAT")) {
            return 29;                    
        } else if (carName.equalsIgnoreCase("PEUGEOT")||carName.equalsIgnoreCase("DFPEUGEOT")) {
            return 0;                                
        } else {
            return 0;
        }
    }
}
