/*
 * Static frame tables consumed by AnimPlayer: setSequences takes one of the int[][] groups,
 * setAnimation(animId) picks a table from it, copying element 0 into frameDuration and length
 * minus one into frameCount, and updateFrame reads element frameIndex + 1 as the current frame id.
 * The static pickFrame and drawFrame helpers take a single int[] instead and choose the frame from
 * the global screen timer, cycling over every id after element 0. Tables are shared by reference
 * across groups, so one array may back several slots and several groups.
 */
package com.game.JewelsStar3.effects;

/**
 * Animation tables. In each int[] the first element is the number of ticks per frame
 * and the remaining elements are the frame ids; each int[][] groups the tables of one animated object.
 */
public class SpriteData {
    /**
     * Worked example for pickFrame: with screenTimer 5 the index is 5 / 1 % 2 + 1 = 2, giving
     * 0x033C; with screenTimer 4 it gives 0x0023, so the two ids alternate each timer step.
     */
    public static final int[] frameData0 = {1, 0x0023, 0x033C};
    /**
     * Thirteen frames at three ticks each; pickFrame at screenTimer 40 computes 40 / 3 = 13, 13 %
     * 13 = 0, so element 1 (0x0034) is shown and the cycle restarts after 39 timer steps.
     */
    public static final int[] frameData1 = {3, 0x0034, 0x0035, 0x0036, 0x0037, 0x0038, 0x0039, 0x003A, 0x003B, 0x003C, 0x003D, 0x003E, 0x003F, 0x0040};
    /**
     * Eight slots where every index except 6 shares the same two-frame table, so setAnimation(6)
     * is the only choice that switches to the longer thirteen-frame sequence; animId must stay
     * within 0 to 7 or setAnimation indexes past the array.
     */
    public static final int[][] frameSets2 = {frameData0, frameData0, frameData0, frameData0, frameData0, frameData0, frameData1, frameData0};
    public static final int[] frameData3 = {1, 0x0024, 0x033D};
    public static final int[] frameData4 = {3, 0x0041, 0x0042, 0x0043, 0x0044, 0x0045, 0x0046, 0x0047, 0x0048, 0x0049, 0x004A, 0x004B, 0x004C, 0x004D};
    public static final int[][] frameSets5 = {frameData3, frameData3, frameData3, frameData3, frameData3, frameData3, frameData4, frameData3};
    public static final int[] frameData6 = {1, 0x0025, 0x033E};
    public static final int[] frameData7 = {3, 0x004E, 0x004F, 0x0050, 0x0051, 0x0052, 0x0053, 0x0054, 0x0055, 0x0056, 0x0057, 0x0058, 0x0059, 0x005A};
    public static final int[][] frameSets8 = {frameData6, frameData6, frameData6, frameData6, frameData6, frameData6, frameData7, frameData6};
    public static final int[] frameData9 = {1, 0x0026, 0x033F};
    public static final int[] frameData10 = {3, 0x005B, 0x005C, 0x005D, 0x005E, 0x005F, 0x0060, 0x0061, 0x0062, 0x0063, 0x0064, 0x0065, 0x0066, 0x0067};
    public static final int[][] frameSets11 = {frameData9, frameData9, frameData9, frameData9, frameData9, frameData9, frameData10, frameData9};
    public static final int[] frameData12 = {1, 0x0027, 0x0340};
    public static final int[] frameData13 = {3, 0x0068, 0x0069, 0x006A, 0x006B, 0x006C, 0x006D, 0x006E, 0x006F, 0x0070, 0x0071, 0x0072, 0x0073, 0x0074};
    public static final int[][] frameSets14 = {frameData12, frameData12, frameData12, frameData12, frameData12, frameData12, frameData13, frameData12};
    public static final int[] frameData15 = {1, 0x0028, 0x0341};
    public static final int[] frameData16 = {3, 0x0075, 0x0076, 0x0077, 0x0078, 0x0079, 0x007A, 0x007B, 0x007C, 0x007D, 0x007E, 0x007F, 0x0080, 0x0081};
    public static final int[][] frameSets17 = {frameData15, frameData15, frameData15, frameData15, frameData15, frameData15, frameData16, frameData15};
    /**
     * Unlike the earlier two-frame tables, the second entry here is -1, which AnimPlayer passes on
     * as the frame id without any check.
     */
    public static final int[] frameData18 = {1, 0x0029, -1};
    public static final int[] frameData19 = {3, 0x0082, 0x0083, 0x0084, 0x0085, 0x0086, 0x0087, 0x0088, 0x0089, 0x008A, 0x008B, 0x008C, 0x008D, 0x008E};
    public static final int[][] frameSets20 = {frameData18, frameData18, frameData18, frameData18, frameData18, frameData18, frameData19, frameData18};
    public static final int[] frameData21 = {1, 0x002A, -1};
    /**
     * Groups 22, 24 and 26 differ only in their idle table and all reuse frameData19 at slot 6.
     */
    public static final int[][] frameSets22 = {frameData21, frameData21, frameData21, frameData21, frameData21, frameData21, frameData19, frameData21};
    public static final int[] frameData23 = {1, 0x002B, -1};
    public static final int[][] frameSets24 = {frameData23, frameData23, frameData23, frameData23, frameData23, frameData23, frameData19, frameData23};
    public static final int[] frameData25 = {1, 0x002C, -1};
    public static final int[][] frameSets26 = {frameData25, frameData25, frameData25, frameData25, frameData25, frameData25, frameData19, frameData25};
    /**
     * Five frames of which four repeat one id, so at one tick per frame the same image holds for
     * four advances before the -1 entry, then updateFrame wraps and reports finished.
     */
    public static final int[] frameData27 = {1, 0x0332, 0x0332, 0x0332, 0x0332, -1};
    public static final int[][] frameSets28 = {frameData27, frameData27, frameData27, frameData27, frameData27, frameData27, frameData27, frameData27};
    public static final int[] frameData29 = {3, 0x03D7, 0x03D8, 0x03D9, 0x03DA, 0x03DB, 0x03DC, 0x03DD};
    public static final int[] frameData30 = {1, 0x03D7, 0x03D7};
    /**
     * Slot 6 reuses frameData13, a table also held by frameSets14.
     */
    public static final int[][] frameSets31 = {frameData30, frameData30, frameData30, frameData30, frameData30, frameData30, frameData13, frameData30};
    /**
     * A single-frame table: frameCount becomes 1, so each time tickAccum reaches frameDuration the
     * index wraps straight back to 0 and finished is set, while currentFrame never changes.
     */
    public static final int[] frameData32 = {1, 0x03DE};
    /**
     * Slot 6 borrows frameData4, shared with frameSets5.
     */
    public static final int[][] frameSets33 = {frameData32, frameData32, frameData32, frameData32, frameData32, frameData32, frameData4, frameData32};
    /**
     * Ids climb from 0x0399 to 0x039D and step back down without repeating either end, so the loop
     * wraps from 0x039A back to 0x0399 with no doubled frame; eight frames at three ticks make 24
     * accumulated ticks per cycle.
     */
    public static final int[] frameData34 = {3, 0x0399, 0x039A, 0x039B, 0x039C, 0x039D, 0x039C, 0x039B, 0x039A};
    public static final int[] frameData35 = {3, 0x039F, 0x03A0, 0x03A1, 0x03A2, 0x03A3, 0x03A4, 0x03A5, 0x03A6, 0x03A7, 0x03A8};
    public static final int[][] frameSets36 = {frameData34, frameData34, frameData34, frameData34, frameData34, frameData34, frameData35, frameData34};
    /**
     * Same back-and-forth sequence as frameData34 except for the first id.
     */
    public static final int[] frameData37 = {3, 0x039E, 0x039A, 0x039B, 0x039C, 0x039D, 0x039C, 0x039B, 0x039A};
    public static final int[][] frameSets38 = {frameData37, frameData37, frameData37, frameData37, frameData37, frameData37, frameData35, frameData37};
    public static final int[] frameData39 = {4, 0x012B, 0x012C, 0x012D, 0x012E};
    public static final int[] frameData40 = {4, 0x00FF, 0x0100, 0x0101, 0x0102};
    public static final int[] frameData41 = {4, 0x014F, 0x0150, 0x0151, 0x0152, 0x0153, 0x0154, 0x0155, 0x0156, 0x0157, 0x0158, 0x0159, 0x015A, 0x015B};
    public static final int[] frameData42 = {4, 0x0343, 0x0344, 0x0345};
    /**
     * Thirty consecutive ids at four ticks each, so one full pass takes 120 accumulated ticks
     * before finished is raised.
     */
    public static final int[] frameData43 = {4, 0x0354, 0x0355, 0x0356, 0x0357, 0x0358, 0x0359, 0x035A, 0x035B, 0x035C, 0x035D, 0x035E, 0x035F, 0x0360, 0x0361, 0x0362, 0x0363, 0x0364, 0x0365, 0x0366, 0x0367, 0x0368, 0x0369, 0x036A, 0x036B, 0x036C, 0x036D, 0x036E, 0x036F, 0x0370, 0x0371};
    public static final int[] frameData44 = {4, 0x0388, 0x0389, 0x038A, 0x038B, 0x038C, 0x038D, 0x038E, 0x038F, 0x0390, 0x0391, 0x0392, 0x0393, 0x0394, 0x0395, 0x0396};
    /**
     * Twenty frames at three ticks each, 60 accumulated ticks per pass.
     */
    public static final int[] frameData45 = {3, 0x03A9, 0x03AA, 0x03AB, 0x03AC, 0x03AD, 0x03AE, 0x03AF, 0x03B0, 0x03B1, 0x03B2, 0x03B3, 0x03B4, 0x03B5, 0x03B6, 0x03B7, 0x03B8, 0x03B9, 0x03BA, 0x03BB, 0x03BC};
    public static final int[] frameData46 = {4, 0x03DF, 0x03E0, 0x03E1, 0x03E2, 0x03E3, 0x03E4, 0x03E5, 0x03E6, 0x03E7, 0x03E8, 0x03E9, 0x03EA, 0x03EB, 0x03EC, 0x03ED};
    public static final int[] frameData47 = {1, 0x02CF, 0x02D0};
    /**
     * Only index 0 exists in this group, so setAnimation must be called with 0.
     */
    public static final int[][] frameSets48 = {frameData47};
    /**
     * Eight identical ids at eight ticks each hold one image for 64 accumulated ticks before
     * updateFrame reports finished.
     */
    public static final int[] frameData49 = {8, 0x0018, 0x0018, 0x0018, 0x0018, 0x0018, 0x0018, 0x0018, 0x0018};
    public static final int[][] frameSets50 = {frameData49, frameData49};
    public static final int[] frameData51 = {1, -1};
    public static final int[][] frameSets52 = {frameData51, frameData51};
    public static final int[] frameData53 = {1, 0x00FE};
    public static final int[][] frameSets54 = {frameData53, frameData53};
    /**
     * Tables 55 and 57 hold the same values but are separate arrays.
     */
    public static final int[] frameData55 = {4, -1, -1, -1, -1, -1, -1};
    public static final int[][] frameSets56 = {frameData55, frameData55};
    public static final int[] frameData57 = {4, -1, -1, -1, -1, -1, -1};
    public static final int[][] frameSets58 = {frameData57, frameData57};
    /**
     * These six tables cover consecutive ranges of ten ids, each starting one past where the
     * previous ended, all at six ticks per frame.
     */
    public static final int[] frameData59 = {6, 0x014F, 0x0150, 0x0151, 0x0152, 0x0153, 0x0154, 0x0155, 0x0156, 0x0157, 0x0158};
    public static final int[] frameData60 = {6, 0x0159, 0x015A, 0x015B, 0x015C, 0x015D, 0x015E, 0x015F, 0x0160, 0x0161, 0x0162};
    public static final int[] frameData61 = {6, 0x0163, 0x0164, 0x0165, 0x0166, 0x0167, 0x0168, 0x0169, 0x016A, 0x016B, 0x016C};
    public static final int[] frameData62 = {6, 0x016D, 0x016E, 0x016F, 0x0170, 0x0171, 0x0172, 0x0173, 0x0174, 0x0175, 0x0176};
    public static final int[] frameData63 = {6, 0x0177, 0x0178, 0x0179, 0x017A, 0x017B, 0x017C, 0x017D, 0x017E, 0x017F, 0x0180};
    public static final int[] frameData64 = {6, 0x0181, 0x0182, 0x0183, 0x0184, 0x0185, 0x0186, 0x0187, 0x0188, 0x0189, 0x018A};
    public static final int[] frameData65 = {2, 0x01A1, 0x01A2, 0x01A3, 0x01A4};
    public static final int[][] frameSets66 = {frameData65, frameData65};
    public static final int[] frameData67 = {3, 0x0199, 0x019A, 0x019B, 0x019C, 0x019D, 0x019E, 0x019F, 0x01A0};
    public static final int[][] frameSets68 = {frameData67};
    public static final int[] frameData69 = {3, 0x018B, 0x018C, 0x018D, 0x018E, 0x018F, 0x0190, 0x0191, 0x0192, 0x0193, 0x0194, 0x0195, 0x0196, 0x0197, 0x0198};
    public static final int[][] frameSets70 = {frameData69};
    /**
     * Ten frames of -1 at four ticks give a 40-tick pass that still raises finished at its end.
     */
    public static final int[] frameData71 = {4, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static final int[][] frameSets72 = {frameData71, frameData71, frameData71};
    /**
     * Tables 73 and 75 show the same id and differ only in period, so finished fires every 2
     * versus every 6 accumulated ticks.
     */
    public static final int[] frameData73 = {2, 0x01A5};
    public static final int[][] frameSets74 = {frameData73, frameData73};
    public static final int[] frameData75 = {6, 0x01A5};
    public static final int[][] frameSets76 = {frameData75};
    public static final int[] frameData77 = {3, -1};
    /**
     * The middle table of this group begins with -1 before its ten ids, so the first shown frame
     * is that -1 entry.
     */
    public static final int[] frameData78 = {3, -1, 0x02DA, 0x02DB, 0x02DC, 0x02DD, 0x02DE, 0x02DF, 0x02E0, 0x02E1, 0x02E2, 0x02E3};
    public static final int[] frameData79 = {3, -1};
    public static final int[][] frameSets80 = {frameData77, frameData78, frameData79};
    public static final int[] frameData81 = {3, 0x00A3};
    public static final int[][] frameSets82 = {frameData81, frameData81};
    /**
     * Two -1 frames at sixteen ticks make a 32-tick pass.
     */
    public static final int[] frameData83 = {16, -1, -1};
    public static final int[][] frameSets84 = {frameData83, frameData83, frameData83};
    public static final int[] frameData85 = {2, 0x032A, 0x032B, 0x032C, 0x032D, 0x032E, 0x032F, 0x0330, 0x0331};
    public static final int[][] frameSets86 = {frameData85, frameData85};
    /**
     * Eighteen frames at two ticks each, 36 accumulated ticks per pass.
     */
    public static final int[] frameData87 = {2, 0x0373, 0x0374, 0x0375, 0x0376, 0x0377, 0x0378, 0x0379, 0x037A, 0x037B, 0x037C, 0x037D, 0x037E, 0x037F, 0x0380, 0x0381, 0x0382, 0x0383, 0x0384};
    public static final int[][] frameSets88 = {frameData87};
    public static final int[] frameData89 = {3, 0x0346, 0x0347, 0x0348, 0x0349, 0x034A, 0x034B, 0x034C, 0x034D, 0x034E, 0x034F, 0x0350, 0x0351, 0x0352, 0x0353};
    public static final int[][] frameSets90 = {frameData89};
    public static final int[] frameData91 = {3, 0x024D};
    public static final int[][] frameSets92 = {frameData91};
    public static final int[] frameData93 = {3, -1};
    public static final int[][] frameSets94 = {frameData93};
    public static final int[] frameData95 = {3, 0x039C, 0x039D, 0x039E, 0x039F, 0x03A0};
    /**
     * A single frame held for 30 ticks, so finished is set once every 30 accumulated ticks.
     */
    public static final int[] frameData96 = {30, 0x00FE};
    public static final int[][] frameSets97 = {frameData96, frameData96};
    public static final int[] frameData98 = {6, 0x03B5, 0x03B6, 0x03B7};
    public static final int[][] frameSets99 = {frameData98};
    public static final int[] frameData100 = {1, 0x01A6};
    public static final int[][] frameSets101 = {frameData100};
    public static final int[] frameData102 = {1, 0x01A7};
    public static final int[][] frameSets103 = {frameData102};
    public static final int[] frameData104 = {1, 0x01A8};
    public static final int[][] frameSets105 = {frameData104};
    public static final int[] frameData106 = {1, 0x01A9};
    public static final int[][] frameSets107 = {frameData106};
    /**
     * Five identical ids at 22 ticks each, so the animation reports finished after 110 accumulated
     * ticks; table 110 repeats the pattern with another id.
     */
    public static final int[] frameData108 = {22, 0x01AA, 0x01AA, 0x01AA, 0x01AA, 0x01AA};
    public static final int[][] frameSets109 = {frameData108, frameData108};
    public static final int[] frameData110 = {22, 0x01AB, 0x01AB, 0x01AB, 0x01AB, 0x01AB};
    public static final int[][] frameSets111 = {frameData110, frameData110};
    public static final int[] frameData112 = {1, 0x01AC};
    public static final int[][] frameSets113 = {frameData112};
    public static final int[] frameData114 = {1, 0x01AD};
    public static final int[][] frameSets115 = {frameData114};
    public static final int[] frameData116 = {1, 0x01AE};
    public static final int[][] frameSets117 = {frameData116};
    public static final int[] frameData118 = {1, 0x01AF};
    public static final int[][] frameSets119 = {frameData118};
    public static final int[] frameData120 = {1, 0x01B0};
    public static final int[][] frameSets121 = {frameData120};
    /**
     * Ids here run in descending order, so the frames play from 0x024C back to 0x0249.
     */
    public static final int[] frameData122 = {3, 0x024C, 0x024B, 0x024A, 0x0249};
    public static final int[][] frameSets123 = {frameData122};
    public static final int[] frameData124 = {6, 0x0254, 0x0255, 0x0256, 0x0257, 0x0258, 0x0259, 0x025A, 0x025B, 0x025C, 0x025D};
    public static final int[][] frameSets125 = {frameData124};
    public static final int[] frameData126 = {6, 0x0250, 0x0251, 0x0252, 0x0253};
    public static final int[][] frameSets127 = {frameData126};
    public static final int[] frameData128 = {3, 0x0261, 0x0262, 0x0263, 0x0264, 0x0265, 0x0266, 0x0267, 0x0268, 0x0269, 0x026A, 0x026B, 0x026C};
    public static final int[][] frameSets129 = {frameData128};
    public static final int[] frameData130 = {4, 0x0271, 0x0272, 0x0273, 0x0274, 0x0275, 0x0276, 0x0277, 0x0278, 0x0279, 0x027A};
    public static final int[][] frameSets131 = {frameData130};
    public static final int[] frameData132 = {6, 0x026D, 0x026E, 0x026F, 0x0270};
    public static final int[][] frameSets133 = {frameData132};
    /**
     * Tables 134 and 136 list the same id twice and differ only in ticks per frame, 1 against 16,
     * so a pass takes 2 or 32 accumulated ticks.
     */
    public static final int[] frameData134 = {1, 0x03DE, 0x03DE};
    public static final int[][] frameSets135 = {frameData134, frameData134};
    public static final int[] frameData136 = {16, 0x03DE, 0x03DE};
    public static final int[][] frameSets137 = {frameData136, frameData136};
    public static final int[] frameData138 = {3, -1};
    /**
     * Three slots all sharing one single-frame table, so setAnimation accepts animId 0 to 2.
     */
    public static final int[][] frameSets139 = {frameData138, frameData138, frameData138};
}
