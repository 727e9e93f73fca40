/*
 * Holds three result Strings plus ten int slots per team prefix, t1 and t2, each slot starting at
 * 8. Each slot has a matching Img int, which starts at Java's default of 0.
 */
package com.fenvivex.tile.livescore.model;

public class _calciDiRigori {
    public String rigoriTeam1, rigoriTeam2, rigoriResult;

    public int t1p1 = 8, t1p2 = 8, t1p3 = 8, t1p4 = 8, t1p5 = 8, t1p6 = 8, t1p7 = 8, t1p8 = 8, t1p9 = 8, t1p10 = 8;
    public int t2p1 = 8, t2p2 = 8, t2p3 = 8, t2p4 = 8, t2p5 = 8, t2p6 = 8, t2p7 = 8, t2p8 = 8, t2p9 = 8, t2p10 = 8;

    public int t1p1Img, t1p2Img, t1p3Img, t1p4Img, t1p5Img, t1p6Img, t1p7Img, t1p8Img, t1p9Img, t1p10Img;
    public int t2p1Img, t2p2Img, t2p3Img, t2p4Img, t2p5Img, t2p6Img, t2p7Img, t2p8Img, t2p9Img, t2p10Img;


}
