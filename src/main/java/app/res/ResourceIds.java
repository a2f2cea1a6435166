/*
 * Declares int constants for Android resource identifiers, grouped by a letter followed by no
 * suffix or by a digit from 0 to 4. There are no methods and no mutable state, so callers simply
 * read the fields. Every field is a static final int with a literal initializer, which makes each
 * one a compile-time constant that the Java compiler copies into the classes that read it. A
 * changed value therefore reaches other classes only after they are recompiled. All values are
 * distinct and lie between 2131755010 and 2131755686.
 */
package app.res;

/** Android resource identifiers. */
public final class ResourceIds {
    /**
     * Within a group, values rise with the suffix. resIdA is 2131755070, and resIdA0 through
     * resIdA4 climb to 2131755198, 2131755288, 2131755451, 2131755558 and 2131755660. The same
     * holds in every group, so the plain name is the smallest value of its group.
     */
    public static final int resIdA = 2131755070;
    public static final int resIdA0 = 2131755198;
    public static final int resIdA1 = 2131755288;
    public static final int resIdA2 = 2131755451;
    public static final int resIdA3 = 2131755558;
    public static final int resIdA4 = 2131755660;
    /**
     * resIdB is one above resIdA, but resIdC jumps to 2131755074. The values do not form a
     * contiguous run, so no id can be derived from its neighbour by adding one; each must be read
     * from its own field.
     */
    public static final int resIdB = 2131755071;
    public static final int resIdB0 = 2131755199;
    public static final int resIdB1 = 2131755289;
    public static final int resIdB2 = 2131755452;
    public static final int resIdB3 = 2131755559;
    public static final int resIdB4 = 2131755661;
    public static final int resIdC = 2131755074;
    public static final int resIdC0 = 2131755200;
    public static final int resIdC1 = 2131755290;
    public static final int resIdC2 = 2131755453;
    public static final int resIdC3 = 2131755572;
    public static final int resIdC4 = 2131755664;
    public static final int resIdD = 2131755076;
    public static final int resIdD0 = 2131755202;
    public static final int resIdD1 = 2131755293;
    public static final int resIdD2 = 2131755454;
    public static final int resIdD3 = 2131755573;
    public static final int resIdD4 = 2131755665;
    /**
     * Each suffix forms its own value tier among the uppercase groups. Plain names lie between
     * 2131755070 and 2131755122, 0-suffixed ones between 2131755198 and 2131755248, 1-suffixed
     * between 2131755288 and 2131755329, 2-suffixed between 2131755451 and 2131755506, and
     * 3-suffixed between 2131755558 and 2131755604. So resIdE0 at 2131755205 exceeds every plain
     * uppercase value.
     */
    public static final int resIdE = 2131755089;
    public static final int resIdE0 = 2131755205;
    public static final int resIdE1 = 2131755294;
    public static final int resIdE2 = 2131755455;
    public static final int resIdE3 = 2131755574;
    public static final int resIdE4 = 2131755666;
    public static final int resIdF = 2131755095;
    public static final int resIdF0 = 2131755208;
    public static final int resIdF1 = 2131755295;
    public static final int resIdF2 = 2131755456;
    public static final int resIdF3 = 2131755575;
    public static final int resIdF4 = 2131755667;
    public static final int resIdG = 2131755096;
    public static final int resIdG0 = 2131755211;
    public static final int resIdG1 = 2131755296;
    public static final int resIdG2 = 2131755458;
    public static final int resIdG3 = 2131755576;
    public static final int resIdG4 = 2131755668;
    public static final int resIdH = 2131755098;
    public static final int resIdH0 = 2131755212;
    public static final int resIdH1 = 2131755297;
    public static final int resIdH2 = 2131755461;
    public static final int resIdH3 = 2131755579;
    public static final int resIdH4 = 2131755669;
    public static final int resIdI = 2131755099;
    public static final int resIdI0 = 2131755214;
    public static final int resIdI1 = 2131755298;
    public static final int resIdI2 = 2131755462;
    public static final int resIdI3 = 2131755580;
    public static final int resIdI4 = 2131755670;
    public static final int resIdJ = 2131755100;
    public static final int resIdJ0 = 2131755224;
    public static final int resIdJ1 = 2131755299;
    public static final int resIdJ2 = 2131755463;
    public static final int resIdJ3 = 2131755585;
    public static final int resIdJ4 = 2131755672;
    public static final int resIdK = 2131755101;
    public static final int resIdK0 = 2131755225;
    public static final int resIdK1 = 2131755302;
    public static final int resIdK2 = 2131755464;
    public static final int resIdK3 = 2131755586;
    public static final int resIdK4 = 2131755673;
    public static final int resIdL = 2131755102;
    public static final int resIdL0 = 2131755227;
    public static final int resIdL1 = 2131755305;
    public static final int resIdL2 = 2131755465;
    public static final int resIdL3 = 2131755587;
    public static final int resIdL4 = 2131755674;
    /**
     * No two constants share a value, so any selection of them can appear together as case labels
     * in one switch statement. Java rejects duplicate case constants at compile time, so an edited
     * value that collides with another would break such a switch.
     */
    public static final int resIdM = 2131755108;
    public static final int resIdM0 = 2131755228;
    public static final int resIdM1 = 2131755306;
    public static final int resIdM2 = 2131755467;
    public static final int resIdM3 = 2131755591;
    public static final int resIdM4 = 2131755675;
    public static final int resIdN = 2131755109;
    public static final int resIdN0 = 2131755229;
    public static final int resIdN1 = 2131755307;
    public static final int resIdN2 = 2131755470;
    public static final int resIdN3 = 2131755592;
    public static final int resIdN4 = 2131755677;
    public static final int resIdO = 2131755110;
    public static final int resIdO0 = 2131755230;
    public static final int resIdO1 = 2131755310;
    public static final int resIdO2 = 2131755473;
    public static final int resIdO3 = 2131755593;
    public static final int resIdO4 = 2131755680;
    public static final int resIdP = 2131755111;
    public static final int resIdP0 = 2131755232;
    public static final int resIdP1 = 2131755311;
    public static final int resIdP2 = 2131755474;
    public static final int resIdP3 = 2131755594;
    public static final int resIdP4 = 2131755683;
    public static final int resIdQ = 2131755112;
    public static final int resIdQ0 = 2131755233;
    public static final int resIdQ1 = 2131755313;
    public static final int resIdQ2 = 2131755475;
    public static final int resIdQ3 = 2131755595;
    public static final int resIdQ4 = 2131755684;
    public static final int resIdR = 2131755113;
    public static final int resIdR0 = 2131755235;
    public static final int resIdR1 = 2131755314;
    public static final int resIdR2 = 2131755477;
    public static final int resIdR3 = 2131755596;
    public static final int resIdR4 = 2131755685;
    public static final int resIdS = 2131755114;
    public static final int resIdS0 = 2131755240;
    public static final int resIdS1 = 2131755315;
    public static final int resIdS2 = 2131755478;
    public static final int resIdS3 = 2131755597;
    public static final int resIdS4 = 2131755686;
    public static final int resIdT = 2131755115;
    public static final int resIdT0 = 2131755241;
    public static final int resIdT1 = 2131755316;
    public static final int resIdT2 = 2131755479;
    public static final int resIdT3 = 2131755598;
    /**
     * The groups from T through Z stop at suffix 3, and there is no resIdT4 through resIdZ4. The
     * 4-suffixed uppercase tier therefore ends at resIdS4, whose value 2131755686 is the largest
     * in the class.
     */
    public static final int resIdU = 2131755116;
    public static final int resIdU0 = 2131755242;
    public static final int resIdU1 = 2131755317;
    public static final int resIdU2 = 2131755481;
    public static final int resIdU3 = 2131755599;
    public static final int resIdV = 2131755118;
    public static final int resIdV0 = 2131755243;
    public static final int resIdV1 = 2131755321;
    public static final int resIdV2 = 2131755488;
    public static final int resIdV3 = 2131755600;
    public static final int resIdW = 2131755119;
    public static final int resIdW0 = 2131755244;
    public static final int resIdW1 = 2131755326;
    public static final int resIdW2 = 2131755494;
    public static final int resIdW3 = 2131755601;
    public static final int resIdX = 2131755120;
    public static final int resIdX0 = 2131755245;
    public static final int resIdX1 = 2131755327;
    public static final int resIdX2 = 2131755498;
    public static final int resIdX3 = 2131755602;
    public static final int resIdY = 2131755121;
    public static final int resIdY0 = 2131755247;
    public static final int resIdY1 = 2131755328;
    public static final int resIdY2 = 2131755501;
    public static final int resIdY3 = 2131755603;
    /**
     * resIdZ closes the plain uppercase tier at 2131755122, and resIda0, the first 0-suffixed
     * lowercase id, is 2131755123, one higher. The same one-step hand-off occurs from resIdZ0 at
     * 2131755248 to resIda1 at 2131755249, and from resIdZ3 at 2131755604 to resIda4 at
     * 2131755605.
     */
    public static final int resIdZ = 2131755122;
    public static final int resIdZ0 = 2131755248;
    public static final int resIdZ1 = 2131755329;
    public static final int resIdZ2 = 2131755506;
    public static final int resIdZ3 = 2131755604;
    /**
     * Every lowercase group has all six suffixes, from plain through 4. The plain lowercase values
     * are the smallest in the class: resIda is 2131755010, below every uppercase id. Sorting all
     * constants by value thus gives plain lowercase, plain uppercase, 0-suffixed lowercase,
     * 0-suffixed uppercase, and so on through suffix 4, with each step strictly ascending.
     */
    public static final int resIda = 2131755010;
    public static final int resIda0 = 2131755123;
    public static final int resIda1 = 2131755249;
    public static final int resIda2 = 2131755330;
    public static final int resIda3 = 2131755510;
    public static final int resIda4 = 2131755605;
    /**
     * resIda through resIds take the consecutive values 2131755010 to 2131755028, one apart. Their
     * suffixed partners are spread with gaps; for example, resIdf0 at 2131755137 follows resIde0
     * at 2131755127, ten higher.
     */
    public static final int resIdb = 2131755011;
    public static final int resIdb0 = 2131755124;
    public static final int resIdb1 = 2131755250;
    public static final int resIdb2 = 2131755331;
    public static final int resIdb3 = 2131755513;
    public static final int resIdb4 = 2131755606;
    public static final int resIdc = 2131755012;
    public static final int resIdc0 = 2131755125;
    public static final int resIdc1 = 2131755251;
    public static final int resIdc2 = 2131755332;
    public static final int resIdc3 = 2131755519;
    public static final int resIdc4 = 2131755607;
    public static final int resIdd = 2131755013;
    public static final int resIdd0 = 2131755126;
    public static final int resIdd1 = 2131755252;
    public static final int resIdd2 = 2131755333;
    public static final int resIdd3 = 2131755520;
    public static final int resIdd4 = 2131755608;
    public static final int resIde = 2131755014;
    public static final int resIde0 = 2131755127;
    public static final int resIde1 = 2131755253;
    public static final int resIde2 = 2131755334;
    public static final int resIde3 = 2131755521;
    public static final int resIde4 = 2131755609;
    public static final int resIdf = 2131755015;
    public static final int resIdf0 = 2131755137;
    public static final int resIdf1 = 2131755254;
    public static final int resIdf2 = 2131755337;
    public static final int resIdf3 = 2131755522;
    public static final int resIdf4 = 2131755610;
    public static final int resIdg = 2131755016;
    public static final int resIdg0 = 2131755142;
    public static final int resIdg1 = 2131755255;
    public static final int resIdg2 = 2131755338;
    public static final int resIdg3 = 2131755524;
    public static final int resIdg4 = 2131755611;
    public static final int resIdh = 2131755017;
    public static final int resIdh0 = 2131755144;
    public static final int resIdh1 = 2131755256;
    public static final int resIdh2 = 2131755339;
    public static final int resIdh3 = 2131755528;
    public static final int resIdh4 = 2131755612;
    public static final int resIdi = 2131755018;
    public static final int resIdi0 = 2131755145;
    public static final int resIdi1 = 2131755257;
    public static final int resIdi2 = 2131755340;
    public static final int resIdi3 = 2131755529;
    public static final int resIdi4 = 2131755613;
    public static final int resIdj = 2131755019;
    public static final int resIdj0 = 2131755146;
    public static final int resIdj1 = 2131755258;
    /**
     * resIdj2 jumps to 2131755392 from resIdi2 at 2131755340, the widest step between neighbouring
     * 2-suffixed lowercase values. No field in this class holds a value strictly between those
     * two, so a number in that range matches none of these constants.
     */
    public static final int resIdj2 = 2131755392;
    public static final int resIdj3 = 2131755530;
    public static final int resIdj4 = 2131755614;
    public static final int resIdk = 2131755020;
    public static final int resIdk0 = 2131755147;
    public static final int resIdk1 = 2131755259;
    public static final int resIdk2 = 2131755393;
    public static final int resIdk3 = 2131755532;
    public static final int resIdk4 = 2131755617;
    public static final int resIdl = 2131755021;
    public static final int resIdl0 = 2131755150;
    public static final int resIdl1 = 2131755260;
    public static final int resIdl2 = 2131755394;
    public static final int resIdl3 = 2131755541;
    public static final int resIdl4 = 2131755620;
    public static final int resIdm = 2131755022;
    public static final int resIdm0 = 2131755151;
    public static final int resIdm1 = 2131755261;
    public static final int resIdm2 = 2131755395;
    public static final int resIdm3 = 2131755543;
    public static final int resIdm4 = 2131755621;
    public static final int resIdn = 2131755023;
    public static final int resIdn0 = 2131755152;
    public static final int resIdn1 = 2131755262;
    public static final int resIdn2 = 2131755396;
    public static final int resIdn3 = 2131755544;
    public static final int resIdn4 = 2131755622;
    public static final int resIdo = 2131755024;
    public static final int resIdo0 = 2131755161;
    public static final int resIdo1 = 2131755263;
    public static final int resIdo2 = 2131755397;
    public static final int resIdo3 = 2131755545;
    public static final int resIdo4 = 2131755631;
    public static final int resIdp = 2131755025;
    public static final int resIdp0 = 2131755162;
    public static final int resIdp1 = 2131755264;
    public static final int resIdp2 = 2131755398;
    public static final int resIdp3 = 2131755546;
    public static final int resIdp4 = 2131755632;
    public static final int resIdq = 2131755026;
    public static final int resIdq0 = 2131755163;
    public static final int resIdq1 = 2131755265;
    public static final int resIdq2 = 2131755399;
    public static final int resIdq3 = 2131755547;
    public static final int resIdq4 = 2131755634;
    public static final int resIdr = 2131755027;
    public static final int resIdr0 = 2131755165;
    public static final int resIdr1 = 2131755266;
    public static final int resIdr2 = 2131755400;
    public static final int resIdr3 = 2131755548;
    public static final int resIdr4 = 2131755635;
    public static final int resIds = 2131755028;
    public static final int resIds0 = 2131755166;
    public static final int resIds1 = 2131755267;
    public static final int resIds2 = 2131755401;
    public static final int resIds3 = 2131755549;
    public static final int resIds4 = 2131755639;
    /**
     * resIdt at 2131755056 breaks the one-apart run that ended with resIds at 2131755028, a gap of
     * 28. It is still below resIdA at 2131755070, so the plain lowercase tier stays entirely
     * beneath the plain uppercase one.
     */
    public static final int resIdt = 2131755056;
    public static final int resIdt0 = 2131755175;
    public static final int resIdt1 = 2131755269;
    public static final int resIdt2 = 2131755404;
    public static final int resIdt3 = 2131755550;
    public static final int resIdt4 = 2131755642;
    public static final int resIdu = 2131755057;
    public static final int resIdu0 = 2131755176;
    public static final int resIdu1 = 2131755278;
    public static final int resIdu2 = 2131755442;
    public static final int resIdu3 = 2131755551;
    public static final int resIdu4 = 2131755644;
    public static final int resIdv = 2131755058;
    public static final int resIdv0 = 2131755178;
    public static final int resIdv1 = 2131755279;
    public static final int resIdv2 = 2131755445;
    public static final int resIdv3 = 2131755552;
    public static final int resIdv4 = 2131755645;
    public static final int resIdw = 2131755059;
    public static final int resIdw0 = 2131755185;
    public static final int resIdw1 = 2131755280;
    public static final int resIdw2 = 2131755446;
    public static final int resIdw3 = 2131755553;
    public static final int resIdw4 = 2131755646;
    /**
     * resIdx is 2131755061, two above resIdw, and resIdy is three above that at 2131755064. The
     * steps between plain lowercase values widen toward the end of the alphabet, so positions in
     * this list say nothing about distances between values.
     */
    public static final int resIdx = 2131755061;
    public static final int resIdx0 = 2131755190;
    public static final int resIdx1 = 2131755282;
    public static final int resIdx2 = 2131755448;
    public static final int resIdx3 = 2131755554;
    public static final int resIdx4 = 2131755647;
    public static final int resIdy = 2131755064;
    public static final int resIdy0 = 2131755191;
    public static final int resIdy1 = 2131755283;
    public static final int resIdy2 = 2131755449;
    public static final int resIdy3 = 2131755555;
    public static final int resIdy4 = 2131755648;
    /**
     * resIdz4 at 2131755654 is the largest lowercase value, and it lies below resIdA4 at
     * 2131755660. This matches the pattern in which each lowercase tier ends before the uppercase
     * tier of the same suffix begins.
     */
    public static final int resIdz = 2131755066;
    public static final int resIdz0 = 2131755192;
    public static final int resIdz1 = 2131755286;
    public static final int resIdz2 = 2131755450;
    public static final int resIdz3 = 2131755556;
    public static final int resIdz4 = 2131755654;
}
