/*
 * Supplies fixed integer data for other code to read: a long run of int index constants followed
 * by 130 int arrays of ids, all static members of one final class with no methods. Nothing here
 * links a constant to an array; a caller picks an array, picks a constant, and reads
 * array[constant], so the only contract between the two halves is that each index stays below the
 * length of the array it is used with. The constants are compile-time constants that callers copy
 * at build time, while the arrays are built once, when the class is initialized, and then shared
 * by every reader.
 */
package app.resources.ids;

// Index constants into the attribute id arrays declared below.
public final class ResourceIds {
  /**
   * Each index constant is a primitive with a literal initializer, so javac copies its value into
   * every class that reads it. Changing a number here has no effect on an already compiled caller
   * until that caller is recompiled. Reading one of these constants also does not trigger
   * initialization of this class.
   */
  public static final int styleIndex1 = 1;
  /**
   * Consecutive names do not step through one array: styleIndex1 is 1 and styleIndex2 is 33. The
   * class records no pairing between a constant and an array, so a constant can only be checked by
   * hand against the array it is meant for.
   */
  public static final int styleIndex2 = 33;
  /**
   * Values repeat across names: styleIndex3, styleIndex9 and styleIndex35 all hold 0. Two equal
   * constants do not imply the same id, because each one selects a slot in whatever array it is
   * applied to, and slot 0 of styleableIds1 differs from slot 0 of styleableIds2.
   */
  public static final int styleIndex3 = 0;
  public static final int styleIndex4 = 7;
  /**
   * An index is valid only below the length of the array it reads. For example, 25 fits
   * styleableIds1, which has 29 entries, so it reads that array's 26th id. Applied to the
   * one-entry styleableIds2, the same 25 throws ArrayIndexOutOfBoundsException.
   */
  public static final int styleIndex5 = 25;
  public static final int styleIndex6 = 2;
  public static final int styleIndex7 = 34;
  public static final int styleIndex8 = 1;
  /**
   * Zero is the only index that is valid in every non-empty array here. Even 0 fails on
   * styleableIds4, which has no entries.
   */
  public static final int styleIndex9 = 0;
  public static final int styleIndex10 = 26;
  public static final int styleIndex11 = 3;
  public static final int styleIndex12 = 35;
  public static final int styleIndex13 = 2;
  public static final int styleIndex14 = 1;
  public static final int styleIndex15 = 27;
  /**
   * The values climb in interleaved runs: styleIndex2, 7, 12 and 17 hold 33, 34, 35 and 36, and
   * this one holds 37. Reading across names in steps of about five shows each run.
   */
  public static final int styleIndex16 = 4;
  public static final int styleIndex17 = 36;
  public static final int styleIndex18 = 3;
  public static final int styleIndex19 = 28;
  public static final int styleIndex20 = 5;
  public static final int styleIndex21 = 37;
  public static final int styleIndex22 = 4;
  public static final int styleIndex23 = 29;
  public static final int styleIndex24 = 6;
  /**
   * The run that reached 37 continues here at 39, so no constant in that run holds 38. Any array
   * slot 38 is simply never named by this run.
   */
  public static final int styleIndex25 = 39;
  public static final int styleIndex26 = 5;
  public static final int styleIndex27 = 30;
  public static final int styleIndex28 = 7;
  public static final int styleIndex29 = 40;
  public static final int styleIndex30 = 6;
  public static final int styleIndex31 = 31;
  public static final int styleIndex32 = 8;
  public static final int styleIndex33 = 41;
  public static final int styleIndex34 = 7;
  /**
   * The value drops back to 0 here while other runs keep rising, so a constant's position in the
   * list says nothing about its size.
   */
  public static final int styleIndex35 = 0;
  public static final int styleIndex36 = 32;
  public static final int styleIndex37 = 9;
  public static final int styleIndex38 = 8;
  public static final int styleIndex39 = 33;
  public static final int styleIndex40 = 10;
  public static final int styleIndex41 = 0;
  public static final int styleIndex42 = 9;
  public static final int styleIndex43 = 34;
  public static final int styleIndex44 = 11;
  public static final int styleIndex45 = 1;
  /**
   * From this point, several short runs starting at 0 interleave with the longer ones, which makes
   * duplicate values, such as the 0 in styleIndex41 and styleIndex46, more frequent further down.
   */
  public static final int styleIndex46 = 0;
  public static final int styleIndex47 = 35;
  public static final int styleIndex48 = 12;
  public static final int styleIndex49 = 2;
  public static final int styleIndex50 = 1;
  public static final int styleIndex51 = 0;
  public static final int styleIndex52 = 36;
  public static final int styleIndex53 = 13;
  public static final int styleIndex54 = 3;
  public static final int styleIndex55 = 0;
  public static final int styleIndex56 = 2;
  public static final int styleIndex57 = 1;
  public static final int styleIndex58 = 37;
  public static final int styleIndex59 = 14;
  public static final int styleIndex60 = 4;
  public static final int styleIndex61 = 1;
  public static final int styleIndex62 = 3;
  public static final int styleIndex63 = 2;
  public static final int styleIndex64 = 38;
  public static final int styleIndex65 = 15;
  public static final int styleIndex66 = 5;
  public static final int styleIndex67 = 4;
  public static final int styleIndex68 = 3;
  public static final int styleIndex69 = 39;
  public static final int styleIndex70 = 16;
  public static final int styleIndex71 = 6;
  public static final int styleIndex72 = 0;
  public static final int styleIndex73 = 5;
  public static final int styleIndex74 = 4;
  public static final int styleIndex75 = 40;
  public static final int styleIndex76 = 1;
  public static final int styleIndex77 = 6;
  public static final int styleIndex78 = 5;
  public static final int styleIndex79 = 41;
  public static final int styleIndex80 = 0;
  public static final int styleIndex81 = 7;
  public static final int styleIndex82 = 6;
  public static final int styleIndex83 = 42;
  public static final int styleIndex84 = 0;
  public static final int styleIndex85 = 0;
  public static final int styleIndex86 = 8;
  public static final int styleIndex87 = 7;
  public static final int styleIndex88 = 43;
  public static final int styleIndex89 = 0;
  public static final int styleIndex90 = 1;
  public static final int styleIndex91 = 0;
  public static final int styleIndex92 = 1;
  public static final int styleIndex93 = 9;
  public static final int styleIndex94 = 8;
  public static final int styleIndex95 = 44;
  public static final int styleIndex96 = 1;
  public static final int styleIndex97 = 1;
  public static final int styleIndex98 = 9;
  public static final int styleIndex99 = 45;
  public static final int styleIndex100 = 2;
  public static final int styleIndex101 = 0;
  public static final int styleIndex102 = 2;
  public static final int styleIndex103 = 0;
  public static final int styleIndex104 = 10;
  public static final int styleIndex105 = 46;
  public static final int styleIndex106 = 3;
  public static final int styleIndex107 = 1;
  public static final int styleIndex108 = 3;
  public static final int styleIndex109 = 1;
  public static final int styleIndex110 = 0;
  /**
   * The run ...8, 9, 10 (styleIndex94, 98, 104) continues with 12 here and 14 at styleIndex118, so
   * the values 11 and 13 are skipped within that run.
   */
  public static final int styleIndex111 = 12;
  public static final int styleIndex112 = 47;
  public static final int styleIndex113 = 4;
  public static final int styleIndex114 = 2;
  public static final int styleIndex115 = 4;
  public static final int styleIndex116 = 2;
  public static final int styleIndex117 = 2;
  public static final int styleIndex118 = 14;
  public static final int styleIndex119 = 48;
  public static final int styleIndex120 = 5;
  public static final int styleIndex121 = 5;
  public static final int styleIndex122 = 3;
  public static final int styleIndex123 = 49;
  public static final int styleIndex124 = 6;
  public static final int styleIndex125 = 6;
  public static final int styleIndex126 = 0;
  public static final int styleIndex127 = 4;
  public static final int styleIndex128 = 0;
  public static final int styleIndex129 = 50;
  public static final int styleIndex130 = 7;
  public static final int styleIndex131 = 7;
  public static final int styleIndex132 = 1;
  public static final int styleIndex133 = 5;
  public static final int styleIndex134 = 51;
  public static final int styleIndex135 = 8;
  public static final int styleIndex136 = 8;
  public static final int styleIndex137 = 2;
  public static final int styleIndex138 = 6;
  public static final int styleIndex139 = 0;
  public static final int styleIndex140 = 52;
  public static final int styleIndex141 = 9;
  public static final int styleIndex142 = 9;
  public static final int styleIndex143 = 7;
  public static final int styleIndex144 = 1;
  public static final int styleIndex145 = 53;
  public static final int styleIndex146 = 10;
  public static final int styleIndex147 = 10;
  public static final int styleIndex148 = 8;
  public static final int styleIndex149 = 2;
  public static final int styleIndex150 = 54;
  public static final int styleIndex151 = 11;
  public static final int styleIndex152 = 11;
  public static final int styleIndex153 = 0;
  public static final int styleIndex154 = 9;
  public static final int styleIndex155 = 3;
  /**
   * The high run goes 54 at styleIndex150 and then 57 here, so slots 55 and 56 are not addressed
   * by it.
   */
  public static final int styleIndex156 = 57;
  public static final int styleIndex157 = 12;
  public static final int styleIndex158 = 12;
  public static final int styleIndex159 = 1;
  public static final int styleIndex160 = 10;
  public static final int styleIndex161 = 4;
  public static final int styleIndex162 = 58;
  public static final int styleIndex163 = 13;
  public static final int styleIndex164 = 13;
  public static final int styleIndex165 = 2;
  public static final int styleIndex166 = 11;
  public static final int styleIndex167 = 5;
  public static final int styleIndex168 = 59;
  public static final int styleIndex169 = 14;
  public static final int styleIndex170 = 14;
  public static final int styleIndex171 = 12;
  public static final int styleIndex172 = 6;
  public static final int styleIndex173 = 60;
  public static final int styleIndex174 = 15;
  public static final int styleIndex175 = 15;
  public static final int styleIndex176 = 13;
  public static final int styleIndex177 = 7;
  public static final int styleIndex178 = 61;
  public static final int styleIndex179 = 16;
  public static final int styleIndex180 = 16;
  public static final int styleIndex181 = 14;
  public static final int styleIndex182 = 8;
  public static final int styleIndex183 = 62;
  public static final int styleIndex184 = 17;
  public static final int styleIndex185 = 19;
  public static final int styleIndex186 = 15;
  public static final int styleIndex187 = 9;
  public static final int styleIndex188 = 63;
  public static final int styleIndex189 = 18;
  public static final int styleIndex190 = 20;
  public static final int styleIndex191 = 16;
  public static final int styleIndex192 = 10;
  /**
   * At 64, this is the largest index constant. Only arrays with at least 65 entries can take it:
   * styleableIds18 (125), styleableIds35 (109), styleableIds36 (90), styleableIds38 (111),
   * styleableIds60 (67) and styleableIds120 (65). In styleableIds120 it is the very last slot; any
   * shorter array throws.
   */
  public static final int styleIndex193 = 64;
  public static final int styleIndex194 = 19;
  /**
   * After the high run ends at 64, the list restarts a run at 0, so later constants stay small.
   * The largest value after this point is 32, at styleIndex262.
   */
  public static final int styleIndex195 = 0;
  public static final int styleIndex196 = 17;
  public static final int styleIndex197 = 11;
  public static final int styleIndex198 = 0;
  public static final int styleIndex199 = 20;
  public static final int styleIndex200 = 1;
  public static final int styleIndex201 = 0;
  public static final int styleIndex202 = 18;
  public static final int styleIndex203 = 12;
  public static final int styleIndex204 = 0;
  public static final int styleIndex205 = 1;
  public static final int styleIndex206 = 21;
  public static final int styleIndex207 = 1;
  public static final int styleIndex208 = 19;
  public static final int styleIndex209 = 13;
  public static final int styleIndex210 = 1;
  public static final int styleIndex211 = 22;
  public static final int styleIndex212 = 2;
  public static final int styleIndex213 = 20;
  public static final int styleIndex214 = 14;
  public static final int styleIndex215 = 2;
  public static final int styleIndex216 = 23;
  public static final int styleIndex217 = 0;
  public static final int styleIndex218 = 21;
  public static final int styleIndex219 = 15;
  public static final int styleIndex220 = 24;
  public static final int styleIndex221 = 1;
  public static final int styleIndex222 = 16;
  public static final int styleIndex223 = 25;
  public static final int styleIndex224 = 0;
  public static final int styleIndex225 = 2;
  public static final int styleIndex226 = 17;
  public static final int styleIndex227 = 0;
  public static final int styleIndex228 = 26;
  public static final int styleIndex229 = 1;
  public static final int styleIndex230 = 3;
  public static final int styleIndex231 = 0;
  public static final int styleIndex232 = 18;
  public static final int styleIndex233 = 1;
  public static final int styleIndex234 = 27;
  public static final int styleIndex235 = 4;
  public static final int styleIndex236 = 1;
  public static final int styleIndex237 = 19;
  public static final int styleIndex238 = 2;
  public static final int styleIndex239 = 28;
  public static final int styleIndex240 = 6;
  public static final int styleIndex241 = 2;
  public static final int styleIndex242 = 20;
  public static final int styleIndex243 = 3;
  public static final int styleIndex244 = 29;
  public static final int styleIndex245 = 7;
  public static final int styleIndex246 = 3;
  public static final int styleIndex247 = 21;
  public static final int styleIndex248 = 4;
  public static final int styleIndex249 = 30;
  public static final int styleIndex250 = 0;
  public static final int styleIndex251 = 8;
  public static final int styleIndex252 = 4;
  public static final int styleIndex253 = 22;
  public static final int styleIndex254 = 5;
  public static final int styleIndex255 = 31;
  public static final int styleIndex256 = 1;
  public static final int styleIndex257 = 9;
  public static final int styleIndex258 = 5;
  public static final int styleIndex259 = 23;
  public static final int styleIndex260 = 6;
  public static final int styleIndex261 = 0;
  public static final int styleIndex262 = 32;
  public static final int styleIndex263 = 2;
  public static final int styleIndex264 = 0;
  public static final int styleIndex265 = 6;
  /**
   * This is the last index constant, and it holds 24. Adding a constant means choosing a value
   * that is below the length of its intended array, since no code checks it.
   */
  public static final int styleIndex266 = 24;

  /**
   * This array holds 29 ids in ascending numeric order, and so does every array here. An index
   * constant addresses a position, not a value. Inserting or removing an id therefore shifts every
   * later slot and silently changes which id an existing index reads. Appending a larger id at the
   * end keeps earlier positions intact.
   */
  public static final int[] styleableIds1 = {
  2130968634,
  2130968641,
  2130968642,
  2130968784,
  2130968785,
  2130968786,
  2130968787,
  2130968788,
  2130968789,
  2130968827,
  2130968843,
  2130968844,
  2130968868,
  2130968955,
  2130968962,
  2130968968,
  2130968969,
  2130968972,
  2130968983,
  2130969001,
  2130969111,
  2130969189,
  2130969235,
  2130969242,
  2130969243,
  2130969322,
  2130969326,
  2130969416,
  2130969428
  };
  /**
   * This array has a single entry, so only index 0 is valid. The value 16842931 also appears at
   * slot 0 of styleableIds40 and styleableIds62.
   */
  public static final int[] styleableIds2 = {
  16842931
  };
  /**
   * This array is also a single entry. Its value reappears at slot 0 of styleableIds25 and at slot
   * 11 of styleableIds35, showing that the same id sits at different positions in different
   * arrays.
   */
  public static final int[] styleableIds3 = {
  16843071
  };
  /**
   * This array has length zero. Any index, including 0, throws ArrayIndexOutOfBoundsException, and
   * a loop over it runs no iterations. It is still a non-null array, so code that tests only for
   * null will treat it as present.
   */
  public static final int[] styleableIds4 = {
  };
  /**
   * The same id can occupy different slots in different arrays. 2130968634 is slot 0 here and in
   * styleableIds1, but 2130969428 is slot 5 here and slot 28 in styleableIds1. An index must
   * therefore be taken for the exact array it reads.
   */
  public static final int[] styleableIds5 = {
  2130968634,
  2130968641,
  2130968747,
  2130968955,
  2130969326,
  2130969428
  };
  /**
   * Final fixes only the reference. The elements of this array and every other array here stay
   * writable and are shared by all readers, so a write through any reference is seen everywhere
   * for the life of the class.
   */
  public static final int[] styleableIds6 = {
  2130968888,
  2130968989
  };
  /**
   * Because entries are sorted, every 8-digit value comes before the 10-digit ones. Here 16842994
   * is slot 0 and the remaining seven follow.
   */
  public static final int[] styleableIds7 = {
  16842994,
  2130968688,
  2130968689,
  2130969100,
  2130969101,
  2130969185,
  2130969286,
  2130969288
  };
  /**
   * The contents are identical to styleableIds111, in the same order. Each initializer still
   * creates its own array object, so styleableIds8 == styleableIds111 is false and a write to one
   * is not seen in the other. Arrays.equals compares them by content.
   */
  public static final int[] styleableIds8 = {
  16843036,
  16843156,
  16843157,
  16843158,
  16843532,
  16843533
  };
  public static final int[] styleableIds9 = {
  16842960,
  16843161
  };
  /**
   * The value 16843161 is slot 1 in styleableIds9, but slot 0 here and in styleableIds112, again
   * showing that a shared id does not share a position.
   */
  public static final int[] styleableIds10 = {
  16843161,
  16843849,
  16843850,
  16843851
  };
  public static final int[] styleableIds11 = {
  16842964,
  16843919,
  16844096,
  2130968868,
  2130968889,
  2130969090,
  2130969091,
  2130969316
  };
  public static final int[] styleableIds12 = {
  2130969310,
  2130969311,
  2130969313,
  2130969314
  };
  public static final int[] styleableIds13 = {
  2130969088,
  2130969089
  };
  public static final int[] styleableIds14 = {
  16843033,
  2130969301,
  2130969414,
  2130969415
  };
  public static final int[] styleableIds15 = {
  16843074,
  2130969410,
  2130969411,
  2130969412
  };
  public static final int[] styleableIds16 = {
  16842804,
  16843117,
  16843118,
  16843119,
  16843120,
  16843666,
  16843667
  };
  /**
   * This array has 21 entries and begins with 16842804, which is also slot 0 of styleableIds16,
   * styleableIds77, styleableIds121 and styleableIds123.
   */
  public static final int[] styleableIds17 = {
  16842804,
  2130968628,
  2130968629,
  2130968630,
  2130968631,
  2130968632,
  2130968852,
  2130968853,
  2130968854,
  2130968855,
  2130968857,
  2130968858,
  2130968859,
  2130968860,
  2130968913,
  2130968935,
  2130968944,
  2130969024,
  2130969093,
  2130969366,
  2130969394
  };
  /**
   * At 125 entries, this is the largest array. It can therefore take every index constant, up to
   * the maximum of 64.
   */
  public static final int[] styleableIds18 = {
  16842839,
  16842926,
  2130968576,
  2130968577,
  2130968578,
  2130968579,
  2130968580,
  2130968581,
  2130968582,
  2130968583,
  2130968584,
  2130968585,
  2130968586,
  2130968587,
  2130968588,
  2130968590,
  2130968591,
  2130968592,
  2130968593,
  2130968594,
  2130968595,
  2130968596,
  2130968597,
  2130968598,
  2130968599,
  2130968600,
  2130968601,
  2130968602,
  2130968603,
  2130968604,
  2130968605,
  2130968606,
  2130968610,
  2130968611,
  2130968612,
  2130968613,
  2130968614,
  2130968627,
  2130968664,
  2130968681,
  2130968682,
  2130968683,
  2130968684,
  2130968685,
  2130968690,
  2130968691,
  2130968703,
  2130968712,
  2130968755,
  2130968756,
  2130968757,
  2130968758,
  2130968759,
  2130968760,
  2130968761,
  2130968768,
  2130968769,
  2130968775,
  2130968799,
  2130968840,
  2130968841,
  2130968842,
  2130968845,
  2130968847,
  2130968862,
  2130968863,
  2130968865,
  2130968866,
  2130968867,
  2130968968,
  2130968981,
  2130969096,
  2130969097,
  2130969098,
  2130969099,
  2130969102,
  2130969103,
  2130969104,
  2130969105,
  2130969106,
  2130969107,
  2130969108,
  2130969109,
  2130969110,
  2130969213,
  2130969214,
  2130969215,
  2130969234,
  2130969236,
  2130969247,
  2130969249,
  2130969250,
  2130969251,
  2130969267,
  2130969268,
  2130969269,
  2130969270,
  2130969298,
  2130969299,
  2130969333,
  2130969377,
  2130969379,
  2130969380,
  2130969381,
  2130969383,
  2130969384,
  2130969385,
  2130969386,
  2130969389,
  2130969390,
  2130969430,
  2130969431,
  2130969432,
  2130969433,
  2130969461,
  2130969470,
  2130969471,
  2130969472,
  2130969473,
  2130969474,
  2130969475,
  2130969476,
  2130969477,
  2130969478,
  2130969479
  };
  public static final int[] styleableIds19 = {
  2130968635,
  2130968645,
  2130968647,
  2130968970,
  2130969144,
  2130969195,
  2130969460
  };
  public static final int[] styleableIds20 = {
  16843065,
  2130968960,
  2130968984,
  2130969154,
  2130969279,
  2130969281,
  2130969440,
  2130969443,
  2130969445
  };
  /**
   * 2130968643 and 2130968868 appear here at slots 0 and 1. They also recur in styleableIds45,
   * styleableIds89 and styleableIds108 at other positions, so an index cannot be moved between
   * these arrays.
   */
  public static final int[] styleableIds21 = {
  2130968643,
  2130968868,
  2130968901,
  2130968902,
  2130968903,
  2130968904,
  2130968905,
  2130968963,
  2130969206,
  2130969208,
  2130969209
  };
  public static final int[] styleableIds22 = {
  2130968996
  };
  /**
   * This array has 18 entries. The tail 2130969206, 2130969208, 2130969209, 2130969212 sits at
   * slots 12 to 15 here but at slots 0 to 3 in styleableIds54.
   */
  public static final int[] styleableIds23 = {
  16843039,
  16843840,
  2130968643,
  2130968654,
  2130968655,
  2130968656,
  2130968657,
  2130968658,
  2130968660,
  2130968661,
  2130968662,
  2130968950,
  2130969206,
  2130969208,
  2130969209,
  2130969212,
  2130969273,
  2130969276
  };
  public static final int[] styleableIds24 = {
  2130968615
  };
  /**
   * This array has 13 entries. Its first value, 16843071, is the sole entry of styleableIds3.
   */
  public static final int[] styleableIds25 = {
  16843071,
  16843072,
  2130968694,
  2130968695,
  2130968696,
  2130968698,
  2130968699,
  2130968700,
  2130968790,
  2130968791,
  2130968793,
  2130968794,
  2130968796
  };
  /**
   * This array holds 42 ids, seven 8-digit values followed by thirty-five 10-digit ones, so the
   * first 10-digit id is at index 7.
   */
  public static final int[] styleableIds26 = {
  16842804,
  16842901,
  16842904,
  16842923,
  16843039,
  16843087,
  16843237,
  2130968706,
  2130968707,
  2130968710,
  2130968711,
  2130968713,
  2130968714,
  2130968715,
  2130968717,
  2130968718,
  2130968719,
  2130968720,
  2130968721,
  2130968722,
  2130968723,
  2130968728,
  2130968729,
  2130968730,
  2130968732,
  2130968740,
  2130968741,
  2130968742,
  2130968743,
  2130968744,
  2130968745,
  2130968746,
  2130968880,
  2130968961,
  2130968973,
  2130968977,
  2130969258,
  2130969273,
  2130969276,
  2130969283,
  2130969391,
  2130969395
  };
  public static final int[] styleableIds27 = {
  2130968705,
  2130968724,
  2130968725,
  2130968726,
  2130969271,
  2130969289,
  2130969290
  };
  public static final int[] styleableIds28 = {
  2130968985,
  2130968987,
  2130968988
  };
  public static final int[] styleableIds29 = {
  2130968736,
  2130968739
  };
  public static final int[] styleableIds30 = {
  2130968737,
  2130969136,
  2130969272
  };
  public static final int[] styleableIds31 = {
  2130968751,
  2130968752,
  2130968797,
  2130968891,
  2130968892,
  2130968893,
  2130968894,
  2130968895,
  2130968896,
  2130968897,
  2130968900,
  2130968946,
  2130969147,
  2130969262,
  2130969264,
  2130969317,
  2130969416,
  2130969418,
  2130969419,
  2130969429
  };
  public static final int[] styleableIds32 = {
  2130969032,
  2130969033
  };
  public static final int[] styleableIds33 = {
  16843173,
  16843551,
  16844359,
  2130968616,
  2130969020
  };
  public static final int[] styleableIds34 = {
  16843015,
  2130968686,
  2130968692,
  2130968693
  };
  /**
   * This array holds 109 entries and shares most of its contents with styleableIds38, but the two
   * are not interchangeable. styleableIds38 has two extra 8-digit values at slots 13 and 14. As a
   * result, 2130968619 is slot 27 here and slot 29 there.
   */
  public static final int[] styleableIds35 = {
  16842948,
  16842960,
  16842972,
  16842996,
  16842997,
  16842999,
  16843000,
  16843001,
  16843002,
  16843039,
  16843040,
  16843071,
  16843072,
  16843551,
  16843552,
  16843553,
  16843554,
  16843555,
  16843556,
  16843557,
  16843558,
  16843559,
  16843560,
  16843701,
  16843702,
  16843770,
  16843840,
  2130968619,
  2130968649,
  2130968650,
  2130968651,
  2130968702,
  2130968780,
  2130968851,
  2130968915,
  2130968916,
  2130968917,
  2130968918,
  2130968919,
  2130968920,
  2130968921,
  2130968922,
  2130968923,
  2130968924,
  2130968925,
  2130968926,
  2130968927,
  2130968929,
  2130968930,
  2130968931,
  2130968932,
  2130968933,
  2130969034,
  2130969035,
  2130969036,
  2130969037,
  2130969038,
  2130969039,
  2130969040,
  2130969041,
  2130969042,
  2130969043,
  2130969044,
  2130969045,
  2130969046,
  2130969047,
  2130969048,
  2130969049,
  2130969050,
  2130969051,
  2130969052,
  2130969053,
  2130969054,
  2130969055,
  2130969056,
  2130969057,
  2130969058,
  2130969059,
  2130969060,
  2130969061,
  2130969062,
  2130969063,
  2130969064,
  2130969065,
  2130969066,
  2130969067,
  2130969068,
  2130969069,
  2130969070,
  2130969071,
  2130969072,
  2130969073,
  2130969074,
  2130969075,
  2130969077,
  2130969078,
  2130969079,
  2130969080,
  2130969081,
  2130969082,
  2130969083,
  2130969084,
  2130969179,
  2130969180,
  2130969221,
  2130969228,
  2130969449,
  2130969451,
  2130969462
  };
  /**
   * This array holds 90 entries. Like styleableIds35 and styleableIds60, it contains the long
   * consecutive block starting at 2130969034, but at a different offset in each array.
   */
  public static final int[] styleableIds36 = {
  16842948,
  16842965,
  16842966,
  16842967,
  16842968,
  16842969,
  16842972,
  16843039,
  16843040,
  16843071,
  16843072,
  16843699,
  16843700,
  16843840,
  2130968649,
  2130968650,
  2130968651,
  2130968702,
  2130968777,
  2130968780,
  2130968915,
  2130968916,
  2130968917,
  2130968918,
  2130968919,
  2130968920,
  2130968921,
  2130968922,
  2130968923,
  2130968924,
  2130968925,
  2130968926,
  2130968927,
  2130968929,
  2130968930,
  2130968931,
  2130968932,
  2130968933,
  2130969026,
  2130969034,
  2130969035,
  2130969036,
  2130969037,
  2130969038,
  2130969039,
  2130969040,
  2130969041,
  2130969042,
  2130969043,
  2130969044,
  2130969045,
  2130969046,
  2130969047,
  2130969048,
  2130969049,
  2130969050,
  2130969051,
  2130969052,
  2130969053,
  2130969054,
  2130969055,
  2130969056,
  2130969057,
  2130969058,
  2130969059,
  2130969060,
  2130969061,
  2130969062,
  2130969063,
  2130969064,
  2130969065,
  2130969066,
  2130969067,
  2130969068,
  2130969069,
  2130969070,
  2130969071,
  2130969072,
  2130969073,
  2130969074,
  2130969075,
  2130969077,
  2130969078,
  2130969079,
  2130969080,
  2130969081,
  2130969082,
  2130969083,
  2130969084,
  2130969087
  };
  public static final int[] styleableIds37 = {
  2130968782,
  2130969232
  };
  /**
   * This array holds 111 entries. It adds 16843189, 16843190 and 2130968839 compared with
   * styleableIds35, and lacks that array's final 2130969462, so its last slot is 110 and holds
   * 2130969451.
   */
  public static final int[] styleableIds38 = {
  16842948,
  16842960,
  16842972,
  16842996,
  16842997,
  16842999,
  16843000,
  16843001,
  16843002,
  16843039,
  16843040,
  16843071,
  16843072,
  16843189,
  16843190,
  16843551,
  16843552,
  16843553,
  16843554,
  16843555,
  16843556,
  16843557,
  16843558,
  16843559,
  16843560,
  16843701,
  16843702,
  16843770,
  16843840,
  2130968619,
  2130968649,
  2130968650,
  2130968651,
  2130968702,
  2130968780,
  2130968839,
  2130968851,
  2130968915,
  2130968916,
  2130968917,
  2130968918,
  2130968919,
  2130968920,
  2130968921,
  2130968922,
  2130968923,
  2130968924,
  2130968925,
  2130968926,
  2130968927,
  2130968929,
  2130968930,
  2130968931,
  2130968932,
  2130968933,
  2130969034,
  2130969035,
  2130969036,
  2130969037,
  2130969038,
  2130969039,
  2130969040,
  2130969041,
  2130969042,
  2130969043,
  2130969044,
  2130969045,
  2130969046,
  2130969047,
  2130969048,
  2130969049,
  2130969050,
  2130969051,
  2130969052,
  2130969053,
  2130969054,
  2130969055,
  2130969056,
  2130969057,
  2130969058,
  2130969059,
  2130969060,
  2130969061,
  2130969062,
  2130969063,
  2130969064,
  2130969065,
  2130969066,
  2130969067,
  2130969068,
  2130969069,
  2130969070,
  2130969071,
  2130969072,
  2130969073,
  2130969074,
  2130969075,
  2130969077,
  2130969078,
  2130969079,
  2130969080,
  2130969081,
  2130969082,
  2130969083,
  2130969084,
  2130969179,
  2130969180,
  2130969221,
  2130969228,
  2130969449,
  2130969451
  };
  public static final int[] styleableIds39 = {
  2130969019,
  2130969315
  };
  public static final int[] styleableIds40 = {
  16842931,
  2130969029,
  2130969030,
  2130969031,
  2130969076,
  2130969085,
  2130969086
  };
  public static final int[] styleableIds41 = {
  2130968626,
  2130968821,
  2130968822,
  2130968823,
  2130968824,
  2130968825,
  2130968826,
  2130968828,
  2130968829
  };
  public static final int[] styleableIds42 = {
  2130968624,
  2130968625,
  2130968648,
  2130968754,
  2130968856,
  2130968949,
  2130969297,
  2130969398
  };
  public static final int[] styleableIds43 = {
  2130968750,
  2130968868,
  2130968898,
  2130968961,
  2130969283,
  2130969287
  };
  /**
   * This array has two entries. Its slot 0, 2130968652, is also the sole entry of styleableIds46.
   */
  public static final int[] styleableIds44 = {
  2130968652,
  2130968653
  };
  /**
   * This array has 17 entries. Its 16842766 at slot 0 also starts styleableIds80, styleableIds81
   * and styleableIds106.
   */
  public static final int[] styleableIds45 = {
  16842766,
  2130968643,
  2130968644,
  2130968663,
  2130968868,
  2130968880,
  2130968906,
  2130968907,
  2130968961,
  2130968971,
  2130969146,
  2130969241,
  2130969258,
  2130969273,
  2130969276,
  2130969283,
  2130969457
  };
  public static final int[] styleableIds46 = {
  2130968652
  };
  public static final int[] styleableIds47 = {
  2130969010,
  2130969094
  };
  public static final int[] styleableIds48 = {
  2130968936,
  2130968937,
  2130968938,
  2130968939,
  2130968940,
  2130968941,
  2130968942
  };
  public static final int[] styleableIds49 = {
  16844082,
  16844083,
  16844095,
  16844143,
  16844144,
  2130968934,
  2130968943,
  2130968944,
  2130968945,
  2130969456
  };
  public static final int[] styleableIds50 = {
  16843017,
  16843264,
  2130968947
  };
  public static final int[] styleableIds51 = {
  16843165,
  16843166,
  16843169,
  16843170,
  16843171,
  16843172,
  16843265,
  16843275,
  16844048,
  16844049,
  16844050,
  16844051
  };
  public static final int[] styleableIds52 = {
  16843173,
  16844052
  };
  public static final int[] styleableIds53 = {
  2130968618,
  2130968680,
  2130968798,
  2130968818,
  2130969204,
  2130969259,
  2130969260,
  2130969261,
  2130969464
  };
  public static final int[] styleableIds54 = {
  2130969206,
  2130969208,
  2130969209,
  2130969212
  };
  /**
   * This array has 18 entries. Slots 1 to 11 here equal all 11 entries of styleableIds124, so
   * styleableIds124[i] == styleableIds55[i + 1] for i from 0 to 10.
   */
  public static final int[] styleableIds55 = {
  16843551,
  16843552,
  16843553,
  16843554,
  16843555,
  16843556,
  16843557,
  16843558,
  16843559,
  16843560,
  16843770,
  16843840,
  2130968820,
  2130968948,
  2130969179,
  2130969181,
  2130969449,
  2130969451
  };
  /**
   * The layout matches styleableIds58 through slot 15, but the tails differ. 2130969466 is slot 16
   * here and slot 17 in styleableIds58, because that array inserts 2130969465 first.
   */
  public static final int[] styleableIds56 = {
  16843551,
  16843554,
  16843555,
  16843556,
  16843557,
  16843558,
  16843559,
  16843560,
  16843770,
  16843840,
  2130968820,
  2130968948,
  2130969179,
  2130969181,
  2130969449,
  2130969451,
  2130969466,
  2130969467,
  2130969468,
  2130969469
  };
  public static final int[] styleableIds57 = {
  2130968820,
  2130968851,
  2130968948,
  2130969017,
  2130969181,
  2130969221,
  2130969223,
  2130969224,
  2130969225,
  2130969226,
  2130969291,
  2130969449
  };
  public static final int[] styleableIds58 = {
  16843551,
  16843554,
  16843555,
  16843556,
  16843557,
  16843558,
  16843559,
  16843560,
  16843770,
  16843840,
  2130968820,
  2130968948,
  2130969179,
  2130969181,
  2130969449,
  2130969451,
  2130969465,
  2130969466,
  2130969467,
  2130969468
  };
  public static final int[] styleableIds59 = {
  2130968948,
  2130969181,
  2130969182,
  2130969183,
  2130969197,
  2130969199,
  2130969200,
  2130969453,
  2130969454,
  2130969455
  };
  /**
   * This array holds 67 entries, enough for the highest index constant, 64, which reads its
   * third-to-last slot, 2130969084.
   */
  public static final int[] styleableIds60 = {
  16842948,
  16842996,
  16842997,
  16842999,
  16843000,
  16843001,
  16843002,
  16843701,
  16843702,
  2130968649,
  2130968650,
  2130968651,
  2130968702,
  2130968780,
  2130969034,
  2130969035,
  2130969036,
  2130969037,
  2130969038,
  2130969039,
  2130969040,
  2130969041,
  2130969042,
  2130969043,
  2130969044,
  2130969045,
  2130969046,
  2130969047,
  2130969048,
  2130969049,
  2130969050,
  2130969051,
  2130969052,
  2130969053,
  2130969054,
  2130969055,
  2130969056,
  2130969057,
  2130969058,
  2130969059,
  2130969060,
  2130969061,
  2130969062,
  2130969063,
  2130969064,
  2130969066,
  2130969067,
  2130969068,
  2130969069,
  2130969070,
  2130969071,
  2130969072,
  2130969073,
  2130969074,
  2130969075,
  2130969077,
  2130969078,
  2130969079,
  2130969080,
  2130969081,
  2130969082,
  2130969083,
  2130969084,
  2130969145,
  2130969149,
  2130969153,
  2130969157
  };
  public static final int[] styleableIds61 = {
  16842927,
  16842948,
  16843046,
  16843047,
  16843048,
  2130968844,
  2130968846,
  2130969150,
  2130969282
  };
  public static final int[] styleableIds62 = {
  16842931,
  16842996,
  16842997,
  16843137
  };
  public static final int[] styleableIds63 = {
  2130968982,
  2130968986
  };
  public static final int[] styleableIds64 = {
  16843436,
  16843437
  };
  public static final int[] styleableIds65 = {
  2130968636,
  2130968637,
  2130968638,
  2130968639
  };
  public static final int[] styleableIds66 = {
  2130969113,
  2130969114,
  2130969115,
  2130969116,
  2130969117
  };
  public static final int[] styleableIds67 = {
  16843296
  };
  public static final int[] styleableIds68 = {
  16842964,
  16843191,
  16843192,
  16843193,
  16843194,
  16843237,
  2130968643,
  2130968644,
  2130968806,
  2130968868,
  2130968972,
  2130968974,
  2130968975,
  2130968976,
  2130968978,
  2130968979,
  2130969258,
  2130969273,
  2130969276,
  2130969318,
  2130969319
  };
  public static final int[] styleableIds69 = {
  2130968704,
  2130969271,
  2130969290
  };
  public static final int[] styleableIds70 = {
  16843277,
  2130968830,
  2130968831,
  2130968832,
  2130968833,
  2130969194,
  2130969248,
  2130969480,
  2130969481,
  2130969482
  };
  public static final int[] styleableIds71 = {
  16843191,
  16843192,
  16843193,
  16843194,
  2130968994,
  2130969003,
  2130969004,
  2130969011,
  2130969012,
  2130969016
  };
  public static final int[] styleableIds72 = {
  16843237,
  2130968697,
  2130968706,
  2130968708,
  2130968709,
  2130968710,
  2130969258,
  2130969273,
  2130969276,
  2130969312,
  2130969318,
  2130969319
  };
  /**
   * This array has the same two values as styleableIds74, in the same order, but it is a separate
   * object. A change to one is not reflected in the other.
   */
  public static final int[] styleableIds73 = {
  2130968692,
  2130969458
  };
  public static final int[] styleableIds74 = {
  2130968692,
  2130969458
  };
  public static final int[] styleableIds75 = {
  2130969273,
  2130969276
  };
  /**
   * This array differs from styleableIds77 only at slot 0; slots 1 and 2 hold the same two ids in
   * both.
   */
  public static final int[] styleableIds76 = {
  16843958,
  16844159,
  2130969093
  };
  public static final int[] styleableIds77 = {
  16842804,
  16844159,
  2130969093
  };
  public static final int[] styleableIds78 = {
  2130968738,
  2130969018
  };
  public static final int[] styleableIds79 = {
  2130969188,
  2130969323,
  2130969417
  };
  public static final int[] styleableIds80 = {
  16842766,
  16842960,
  16843156,
  16843230,
  16843231,
  16843232
  };
  /**
   * This array holds 23 ids. The first 13 are 8-digit values, so the 10-digit entries start at
   * index 13.
   */
  public static final int[] styleableIds81 = {
  16842754,
  16842766,
  16842960,
  16843014,
  16843156,
  16843230,
  16843231,
  16843233,
  16843234,
  16843235,
  16843236,
  16843237,
  16843375,
  2130968589,
  2130968607,
  2130968609,
  2130968617,
  2130968783,
  2130968978,
  2130968979,
  2130969196,
  2130969280,
  2130969435
  };
  public static final int[] styleableIds82 = {
  16842926,
  16843052,
  16843053,
  16843054,
  16843055,
  16843056,
  16843057,
  2130969240,
  2130969320
  };
  public static final int[] styleableIds83 = {
  2130969158,
  2130969159,
  2130969160,
  2130969161,
  2130969162,
  2130969163
  };
  public static final int[] styleableIds84 = {
  2130968619,
  2130968851,
  2130969178,
  2130969180,
  2130969221,
  2130969449
  };
  public static final int[] styleableIds85 = {
  2130969198,
  2130969201
  };
  public static final int[] styleableIds86 = {
  2130968622,
  2130968819,
  2130969026,
  2130969164,
  2130969179,
  2130969284
  };
  public static final int[] styleableIds87 = {
  2130968834,
  2130969027
  };
  public static final int[] styleableIds88 = {
  2130969363,
  2130969364,
  2130969365
  };
  public static final int[] styleableIds89 = {
  2130968643,
  2130968868,
  2130968993,
  2130968998,
  2130968999,
  2130969002,
  2130969014,
  2130969015,
  2130969016,
  2130969023,
  2130969151
  };
  public static final int[] styleableIds90 = {
  2130968954,
  2130969152
  };
  /**
   * This array has 23 entries. Its last two values, 2130969273 and 2130969276, close several
   * arrays here, such as styleableIds23, styleableIds26 and styleableIds45, each at a different
   * index.
   */
  public static final int[] styleableIds91 = {
  16842964,
  16842973,
  16843039,
  2130968868,
  2130968954,
  2130968993,
  2130968995,
  2130968997,
  2130968998,
  2130968999,
  2130969000,
  2130969003,
  2130969004,
  2130969005,
  2130969006,
  2130969007,
  2130969008,
  2130969009,
  2130969013,
  2130969016,
  2130969151,
  2130969273,
  2130969276
  };
  public static final int[] styleableIds92 = {
  2130968735,
  2130969362
  };
  public static final int[] styleableIds93 = {
  2130968848,
  2130968849,
  2130968850,
  2130969092,
  2130969141,
  2130969148,
  2130969184,
  2130969192,
  2130969202,
  2130969436,
  2130969437,
  2130969438
  };
  public static final int[] styleableIds94 = {
  16843126,
  16843465,
  2130969203
  };
  public static final int[] styleableIds95 = {
  2130969309
  };
  public static final int[] styleableIds96 = {
  16842972,
  16843551,
  2130969065,
  2130969179,
  2130969462
  };
  public static final int[] styleableIds97 = {
  2130969136
  };
  public static final int[] styleableIds98 = {
  2130969155,
  2130969459
  };
  public static final int[] styleableIds99 = {
  2130969205,
  2130969211
  };
  public static final int[] styleableIds100 = {
  16842948,
  16842987,
  16842993,
  2130968908,
  2130968909,
  2130968910,
  2130968911,
  2130968912,
  2130969028,
  2130969257,
  2130969296,
  2130969302
  };
  public static final int[] styleableIds101 = {
  2130968990
  };
  public static final int[] styleableIds102 = {
  2130968659
  };
  /**
   * This array holds 17 ids, with 16843296 at slot 2. That same value is the only entry of
   * styleableIds67.
   */
  public static final int[] styleableIds103 = {
  16842970,
  16843039,
  16843296,
  16843364,
  2130968740,
  2130968776,
  2130968835,
  2130968951,
  2130968980,
  2130969025,
  2130969244,
  2130969245,
  2130969265,
  2130969266,
  2130969321,
  2130969330,
  2130969463
  };
  public static final int[] styleableIds104 = {
  2130968801,
  2130968802,
  2130968803,
  2130968804,
  2130968805,
  2130968807,
  2130968808,
  2130968809,
  2130968810,
  2130968811
  };
  public static final int[] styleableIds105 = {
  2130968790,
  2130968791,
  2130968792,
  2130968793,
  2130968794,
  2130968795,
  2130968796,
  2130969273,
  2130969276,
  2130969318,
  2130969319
  };
  /**
   * This array holds 22 ids; the last index that is valid here is 21.
   */
  public static final int[] styleableIds106 = {
  16842766,
  16842788,
  16843078,
  16843486,
  16843487,
  2130968952,
  2130968953,
  2130969021,
  2130969022,
  2130969399,
  2130969400,
  2130969401,
  2130969402,
  2130969403,
  2130969407,
  2130969408,
  2130969409,
  2130969413,
  2130969440,
  2130969441,
  2130969442,
  2130969444
  };
  public static final int[] styleableIds107 = {
  2130969293,
  2130969294,
  2130969295
  };
  public static final int[] styleableIds108 = {
  16843039,
  2130968608,
  2130968620,
  2130968640,
  2130968643,
  2130968644,
  2130968868,
  2130969142
  };
  public static final int[] styleableIds109 = {
  16842930,
  16843126,
  16843131,
  16843362,
  2130969235
  };
  public static final int[] styleableIds110 = {
  16842960,
  2130968781
  };
  /**
   * This array is the same content as styleableIds8, but as a distinct array object, so identity
   * checks between the two fail.
   */
  public static final int[] styleableIds111 = {
  16843036,
  16843156,
  16843157,
  16843158,
  16843532,
  16843533
  };
  public static final int[] styleableIds112 = {
  16843161
  };
  public static final int[] styleableIds113 = {
  2130968836
  };
  public static final int[] styleableIds114 = {
  16843044,
  16843045,
  16843074,
  2130969285,
  2130969300,
  2130969331,
  2130969332,
  2130969334,
  2130969404,
  2130969405,
  2130969406,
  2130969439,
  2130969446,
  2130969447
  };
  public static final int[] styleableIds115 = {
  2130969458
  };
  public static final int[] styleableIds116 = {
  16842754,
  16842994,
  16843087
  };
  /**
   * The 26 ids here run consecutively from 2130969335 to 2130969357, then skip to 2130969359. Slot
   * 22 equals the first value plus 22, but slot 23 holds 2130969359, not 2130969358. A position
   * therefore cannot be computed from a value by subtraction.
   */
  public static final int[] styleableIds117 = {
  2130969335,
  2130969336,
  2130969337,
  2130969338,
  2130969339,
  2130969340,
  2130969341,
  2130969342,
  2130969343,
  2130969344,
  2130969345,
  2130969346,
  2130969347,
  2130969348,
  2130969349,
  2130969350,
  2130969351,
  2130969352,
  2130969353,
  2130969354,
  2130969355,
  2130969356,
  2130969357,
  2130969359,
  2130969360,
  2130969361
  };
  public static final int[] styleableIds118 = {
  16842901,
  16842902,
  16842903,
  16842904,
  16842906,
  16842907,
  16843105,
  16843106,
  16843107,
  16843108,
  16843692,
  16844165,
  2130968935,
  2130968944,
  2130969366,
  2130969394
  };
  public static final int[] styleableIds119 = {
  2130969392
  };
  /**
   * This array holds 65 ids, so valid indices run 0 to 64. The maximum constant, styleIndex193 =
   * 64, lands on its last entry, 2130969329.
   */
  public static final int[] styleableIds120 = {
  16842766,
  16842906,
  16843039,
  16843071,
  16843088,
  2130968669,
  2130968670,
  2130968671,
  2130968672,
  2130968673,
  2130968674,
  2130968675,
  2130968676,
  2130968677,
  2130968678,
  2130968679,
  2130968812,
  2130968813,
  2130968814,
  2130968815,
  2130968816,
  2130968817,
  2130968872,
  2130968873,
  2130968874,
  2130968875,
  2130968876,
  2130968877,
  2130968881,
  2130968882,
  2130968883,
  2130968884,
  2130968885,
  2130968886,
  2130968887,
  2130968890,
  2130968956,
  2130968957,
  2130968958,
  2130968959,
  2130968964,
  2130968965,
  2130968966,
  2130968967,
  2130969216,
  2130969217,
  2130969218,
  2130969219,
  2130969220,
  2130969229,
  2130969230,
  2130969231,
  2130969237,
  2130969238,
  2130969239,
  2130969273,
  2130969276,
  2130969304,
  2130969305,
  2130969306,
  2130969307,
  2130969308,
  2130969327,
  2130969328,
  2130969329
  };
  public static final int[] styleableIds121 = {
  16842804,
  2130968878,
  2130968879
  };
  /**
   * This array holds 30 ids. The block 2130968784 to 2130968789 appears here at slots 5 to 10, and
   * at slots 3 to 8 in styleableIds1.
   */
  public static final int[] styleableIds122 = {
  16842927,
  16843072,
  2130968687,
  2130968748,
  2130968749,
  2130968784,
  2130968785,
  2130968786,
  2130968787,
  2130968788,
  2130968789,
  2130969111,
  2130969112,
  2130969143,
  2130969151,
  2130969186,
  2130969187,
  2130969235,
  2130969322,
  2130969324,
  2130969325,
  2130969416,
  2130969420,
  2130969421,
  2130969422,
  2130969423,
  2130969424,
  2130969425,
  2130969426,
  2130969427
  };
  public static final int[] styleableIds123 = {
  16842804,
  16842965,
  16842998,
  16843071,
  16843072,
  16843087,
  2130968643
  };
  /**
   * This array has 11 entries, with no 10-digit values. It mirrors slots 1 to 11 of
   * styleableIds55.
   */
  public static final int[] styleableIds124 = {
  16843552,
  16843553,
  16843554,
  16843555,
  16843556,
  16843557,
  16843558,
  16843559,
  16843560,
  16843770,
  16843840
  };
  public static final int[] styleableIds125 = {
  16842960,
  2130968633,
  2130968778,
  2130968779,
  2130968864,
  2130969027,
  2130969176,
  2130969221,
  2130969303,
  2130969448,
  2130969450
  };
  public static final int[] styleableIds126 = {
  2130968781,
  2130969253,
  2130969254,
  2130969255,
  2130969256
  };
  public static final int[] styleableIds127 = {
  16842752,
  16842970,
  2130969207,
  2130969210,
  2130969396
  };
  public static final int[] styleableIds128 = {
  16842964,
  2130968643,
  2130968644
  };
  /**
   * This array is a single entry, so only index 0 is valid. Its value 16842948 is also slot 0 of
   * styleableIds35, styleableIds36, styleableIds38 and styleableIds60.
   */
  public static final int[] styleableIds129 = {
  16842948
  };
  /**
   * This is the last array, with three entries, so indices 0 to 2 are valid. Like all arrays here,
   * it is created during class initialization and then shared by every reader.
   */
  public static final int[] styleableIds130 = {
  16842960,
  16842994,
  16842995
  };
}
