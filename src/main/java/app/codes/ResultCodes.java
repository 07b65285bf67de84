/*
 * Defines 664 public static final int constants named CODE_1 to CODE_664, with no methods and no
 * state, so other code reads them directly by name. Each one is set from an int literal, which
 * makes it a compile-time constant: the compiler copies the value into every class that uses it,
 * so changing a value here only reaches callers once they are recompiled. Many values repeat under
 * different names, for example CODE_1 and CODE_111 are both 1100. Because of this, a result value
 * cannot be traced back to a single name, and two equal constants cannot both be case labels in
 * one switch. The values run from Integer.MIN_VALUE up to 1073741933, and include small negatives
 * and large numbers with single high bits set.
 */
package app.codes;

/**
 * 결과 코드 상수 모음
 */
public class ResultCodes {

    public static final int CODE_1 = 1100;
    /**
     * Each value here is its own literal and is not computed from a neighbour, so inserting or
     * renaming a constant changes no other value. Even so, this column steps by one every thirteen
     * names: CODE_2 is 38, CODE_15 is 39, CODE_28 is 40 and CODE_41 is 41. CODE_112 then repeats
     * 38.
     */
    public static final int CODE_2 = 38;
    public static final int CODE_3 = 412;
    public static final int CODE_4 = 470;
    public static final int CODE_5 = 541;
    /**
     * CODE_6 holds 10004, the same number as CODE_482, and CODE_19 and CODE_495 are both 10005. A
     * test written with == therefore cannot tell which of the two names produced a given result.
     */
    public static final int CODE_6 = 10004;
    public static final int CODE_7 = 300;
    public static final int CODE_8 = 29;
    /**
     * CODE_9 is 3, and CODE_26, CODE_113, CODE_202 and others share that value. Small numbers such
     * as 0 to 9 occur under many names, so a switch that lists two of them as case labels is
     * rejected at compile time as a duplicate label.
     */
    public static final int CODE_9 = 3;
    /**
     * CODE_10 is 417 and CODE_68 is 417 as well; the 412 to 499 block appears twice, in two
     * interleaved runs, under different names.
     */
    public static final int CODE_10 = 417;
    public static final int CODE_11 = 477;
    public static final int CODE_12 = 546;
    public static final int CODE_13 = 2;
    public static final int CODE_14 = 1200;
    public static final int CODE_15 = 39;
    public static final int CODE_16 = 413;
    public static final int CODE_17 = 471;
    public static final int CODE_18 = 542;
    public static final int CODE_19 = 10005;
    /**
     * CODE_20 is 500, the same value as CODE_535. A map keyed by value and filled from these names
     * would keep only one entry for 500, and the second insert would replace the first.
     */
    public static final int CODE_20 = 500;
    public static final int CODE_21 = 30;
    public static final int CODE_22 = 4;
    public static final int CODE_23 = 418;
    public static final int CODE_24 = 478;
    public static final int CODE_25 = 547;
    public static final int CODE_26 = 3;
    public static final int CODE_27 = 1300;
    public static final int CODE_28 = 40;
    public static final int CODE_29 = 414;
    public static final int CODE_30 = 474;
    public static final int CODE_31 = 543;
    public static final int CODE_32 = 10006;
    public static final int CODE_33 = 600;
    public static final int CODE_34 = 32;
    public static final int CODE_35 = 5;
    public static final int CODE_36 = 419;
    public static final int CODE_37 = 479;
    public static final int CODE_38 = 548;
    /**
     * CODE_39 is 17001. The series 17001 to 17010 appears twice: once from CODE_39 to CODE_156 and
     * again from CODE_437 to CODE_554, in both cases with thirteen names between neighbours.
     */
    public static final int CODE_39 = 17001;
    public static final int CODE_40 = 1500;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 415;
    public static final int CODE_43 = 475;
    public static final int CODE_44 = 544;
    public static final int CODE_45 = 11001;
    public static final int CODE_46 = 700;
    public static final int CODE_47 = 33;
    public static final int CODE_48 = 6;
    public static final int CODE_49 = 420;
    public static final int CODE_50 = 480;
    public static final int CODE_51 = 549;
    public static final int CODE_52 = 17002;
    public static final int CODE_53 = 1600;
    /**
     * CODE_54 is 1024, which is 2 to the power 10. CODE_67 and CODE_80 follow it with 1025 and
     * 1026, and CODE_93 further down breaks the step.
     */
    public static final int CODE_54 = 1024;
    public static final int CODE_55 = 416;
    public static final int CODE_56 = 476;
    public static final int CODE_57 = 545;
    public static final int CODE_58 = 11002;
    public static final int CODE_59 = 800;
    public static final int CODE_60 = 34;
    public static final int CODE_61 = 7;
    public static final int CODE_62 = 421;
    public static final int CODE_63 = 481;
    public static final int CODE_64 = 550;
    public static final int CODE_65 = 17003;
    public static final int CODE_66 = 1700;
    public static final int CODE_67 = 1025;
    public static final int CODE_68 = 417;
    public static final int CODE_69 = 477;
    public static final int CODE_70 = 546;
    public static final int CODE_71 = 11003;
    public static final int CODE_72 = 900;
    public static final int CODE_73 = 35;
    /**
     * CODE_74 is 0, and CODE_164, CODE_175, CODE_183, CODE_224 and others hold 0 too. A
     * default-initialised int field or array slot therefore already compares equal to these names
     * before anything has been stored in it.
     */
    public static final int CODE_74 = 0;
    public static final int CODE_75 = 422;
    public static final int CODE_76 = 482;
    public static final int CODE_77 = 551;
    public static final int CODE_78 = 17004;
    public static final int CODE_79 = 1800;
    public static final int CODE_80 = 1026;
    public static final int CODE_81 = 418;
    public static final int CODE_82 = 478;
    public static final int CODE_83 = 547;
    public static final int CODE_84 = 11004;
    public static final int CODE_85 = 910;
    public static final int CODE_86 = 36;
    public static final int CODE_87 = 1;
    public static final int CODE_88 = 423;
    public static final int CODE_89 = 483;
    public static final int CODE_90 = 552;
    public static final int CODE_91 = 17005;
    public static final int CODE_92 = 1900;
    /**
     * CODE_93 is Integer.MIN_VALUE, and CODE_310 holds the same value. Negating it, or passing it
     * to Math.abs, returns the same negative number, because the positive 2147483648 does not fit
     * in an int.
     */
    public static final int CODE_93 = -2147483648;
    public static final int CODE_94 = 419;
    public static final int CODE_95 = 479;
    public static final int CODE_96 = 548;
    public static final int CODE_97 = 11005;
    public static final int CODE_98 = 1000;
    public static final int CODE_99 = 37;
    public static final int CODE_100 = 2;
    public static final int CODE_101 = 424;
    public static final int CODE_102 = 484;
    public static final int CODE_103 = 553;
    public static final int CODE_104 = 17006;
    public static final int CODE_105 = 2000;
    /**
     * CODE_106 is 1073741824, exactly 2 to the power 30 (hex 0x40000000), so bit 30 is its only
     * set bit. Doubling it overflows to Integer.MIN_VALUE, the value of CODE_93. CODE_322 holds
     * the same number.
     */
    public static final int CODE_106 = 1073741824;
    public static final int CODE_107 = 420;
    public static final int CODE_108 = 480;
    public static final int CODE_109 = 549;
    public static final int CODE_110 = 11006;
    public static final int CODE_111 = 1100;
    public static final int CODE_112 = 38;
    public static final int CODE_113 = 3;
    public static final int CODE_114 = 426;
    public static final int CODE_115 = 485;
    public static final int CODE_116 = 554;
    public static final int CODE_117 = 17007;
    public static final int CODE_118 = 2100;
    /**
     * CODE_119 is 536870912, 2 to the power 29 (hex 0x20000000). The same value appears again in
     * CODE_136, CODE_335 and CODE_612, so four names share it.
     */
    public static final int CODE_119 = 536870912;
    public static final int CODE_120 = 421;
    public static final int CODE_121 = 481;
    public static final int CODE_122 = 550;
    public static final int CODE_123 = 11007;
    public static final int CODE_124 = 1200;
    public static final int CODE_125 = 39;
    public static final int CODE_126 = 4;
    public static final int CODE_127 = 427;
    public static final int CODE_128 = 486;
    public static final int CODE_129 = 555;
    public static final int CODE_130 = 17008;
    /**
     * CODE_131, CODE_144, CODE_157 and CODE_170 run -4, -3, -2, -1, and CODE_250, CODE_262,
     * CODE_274 and CODE_286 repeat that run. A sign test such as value < 0 is true for all eight,
     * and also for the large negative constants further down.
     */
    public static final int CODE_131 = -4;
    /**
     * CODE_132 is -536870912, hex 0xE0000000, with only the top three bits set. An arithmetic
     * right shift by 29 gives -1, while an unsigned shift (>>>) by 29 gives 7. CODE_348 holds the
     * same value.
     */
    public static final int CODE_132 = -536870912;
    public static final int CODE_133 = 422;
    public static final int CODE_134 = 482;
    public static final int CODE_135 = 551;
    public static final int CODE_136 = 536870912;
    public static final int CODE_137 = 1300;
    public static final int CODE_138 = 40;
    /**
     * CODE_139 is 200, a value repeated in CODE_353, CODE_366, CODE_379, CODE_407, CODE_580,
     * CODE_593 and CODE_606.
     */
    public static final int CODE_139 = 200;
    public static final int CODE_140 = 428;
    public static final int CODE_141 = 487;
    public static final int CODE_142 = 591;
    public static final int CODE_143 = 17009;
    public static final int CODE_144 = -3;
    /**
     * CODE_145 is 100, as are CODE_340 and CODE_361. The same 100 is also the low part of
     * CODE_316, which is 2 to the power 30 plus 100.
     */
    public static final int CODE_145 = 100;
    public static final int CODE_146 = 423;
    public static final int CODE_147 = 483;
    public static final int CODE_148 = 552;
    /**
     * CODE_149 is 268435456, 2 to the power 28 (hex 0x10000000), and CODE_625 repeats it.
     */
    public static final int CODE_149 = 268435456;
    public static final int CODE_150 = 1400;
    public static final int CODE_151 = 41;
    public static final int CODE_152 = 300;
    public static final int CODE_153 = 429;
    public static final int CODE_154 = 488;
    public static final int CODE_155 = 558;
    public static final int CODE_156 = 17010;
    public static final int CODE_157 = -2;
    public static final int CODE_158 = 101;
    public static final int CODE_159 = 424;
    public static final int CODE_160 = 484;
    public static final int CODE_161 = 553;
    /**
     * CODE_162 is 805306368, hex 0x30000000. This is the sum of CODE_149 and CODE_119 (2 to the
     * power 28 plus 2 to the power 29), so a bitwise AND with either of them gives a non-zero
     * result. CODE_638 is equal to it.
     */
    public static final int CODE_162 = 805306368;
    public static final int CODE_163 = 1410;
    public static final int CODE_164 = 0;
    public static final int CODE_165 = 301;
    public static final int CODE_166 = 430;
    public static final int CODE_167 = 489;
    public static final int CODE_168 = 559;
    public static final int CODE_169 = 18000;
    public static final int CODE_170 = -1;
    public static final int CODE_171 = 102;
    public static final int CODE_172 = 426;
    public static final int CODE_173 = 485;
    public static final int CODE_174 = 554;
    public static final int CODE_175 = 0;
    public static final int CODE_176 = 1500;
    public static final int CODE_177 = 1;
    public static final int CODE_178 = 302;
    public static final int CODE_179 = 431;
    public static final int CODE_180 = 490;
    public static final int CODE_181 = 560;
    public static final int CODE_182 = 19000;
    public static final int CODE_183 = 0;
    public static final int CODE_184 = 103;
    public static final int CODE_185 = 427;
    public static final int CODE_186 = 486;
    public static final int CODE_187 = 555;
    public static final int CODE_188 = 1;
    public static final int CODE_189 = 1600;
    public static final int CODE_190 = 2;
    public static final int CODE_191 = 303;
    public static final int CODE_192 = 432;
    public static final int CODE_193 = 491;
    public static final int CODE_194 = 561;
    public static final int CODE_195 = 1;
    public static final int CODE_196 = 104;
    public static final int CODE_197 = 428;
    public static final int CODE_198 = 487;
    public static final int CODE_199 = 591;
    public static final int CODE_200 = 2;
    public static final int CODE_201 = 1610;
    public static final int CODE_202 = 3;
    public static final int CODE_203 = 304;
    public static final int CODE_204 = 433;
    public static final int CODE_205 = 492;
    public static final int CODE_206 = 562;
    public static final int CODE_207 = 2;
    public static final int CODE_208 = 104;
    public static final int CODE_209 = 429;
    public static final int CODE_210 = 488;
    public static final int CODE_211 = 558;
    public static final int CODE_212 = 3;
    public static final int CODE_213 = 1700;
    public static final int CODE_214 = 1;
    public static final int CODE_215 = 305;
    public static final int CODE_216 = 434;
    public static final int CODE_217 = 493;
    public static final int CODE_218 = 563;
    public static final int CODE_219 = 3;
    public static final int CODE_220 = 105;
    public static final int CODE_221 = 430;
    public static final int CODE_222 = 489;
    public static final int CODE_223 = 559;
    public static final int CODE_224 = 0;
    public static final int CODE_225 = 1800;
    public static final int CODE_226 = 2;
    public static final int CODE_227 = 306;
    /**
     * CODE_228 is 587, which also appears as CODE_281. Values from 580 to 596 are scattered among
     * the 400s and 500s instead of being kept in order, so scanning the list by eye does not find
     * every use of a number.
     */
    public static final int CODE_228 = 587;
    public static final int CODE_229 = 494;
    public static final int CODE_230 = 564;
    public static final int CODE_231 = 4;
    public static final int CODE_232 = 106;
    public static final int CODE_233 = 431;
    public static final int CODE_234 = 490;
    public static final int CODE_235 = 560;
    public static final int CODE_236 = 1;
    public static final int CODE_237 = 1900;
    public static final int CODE_238 = 3;
    public static final int CODE_239 = 0;
    public static final int CODE_240 = 588;
    public static final int CODE_241 = 495;
    public static final int CODE_242 = 565;
    public static final int CODE_243 = 5;
    public static final int CODE_244 = 107;
    public static final int CODE_245 = 432;
    public static final int CODE_246 = 491;
    public static final int CODE_247 = 561;
    public static final int CODE_248 = 2;
    public static final int CODE_249 = 2000;
    public static final int CODE_250 = -4;
    public static final int CODE_251 = 1;
    public static final int CODE_252 = 435;
    public static final int CODE_253 = 498;
    public static final int CODE_254 = 571;
    public static final int CODE_255 = 6;
    public static final int CODE_256 = 108;
    public static final int CODE_257 = 433;
    public static final int CODE_258 = 492;
    public static final int CODE_259 = 562;
    public static final int CODE_260 = 3;
    public static final int CODE_261 = 2100;
    public static final int CODE_262 = -3;
    public static final int CODE_263 = 2;
    public static final int CODE_264 = 436;
    public static final int CODE_265 = 499;
    public static final int CODE_266 = 572;
    public static final int CODE_267 = 7;
    public static final int CODE_268 = 109;
    public static final int CODE_269 = 434;
    public static final int CODE_270 = 493;
    public static final int CODE_271 = 563;
    public static final int CODE_272 = 4;
    public static final int CODE_273 = 2200;
    public static final int CODE_274 = -2;
    public static final int CODE_275 = 3;
    public static final int CODE_276 = 437;
    public static final int CODE_277 = 507;
    public static final int CODE_278 = 573;
    public static final int CODE_279 = 8;
    public static final int CODE_280 = 110;
    public static final int CODE_281 = 587;
    public static final int CODE_282 = 494;
    public static final int CODE_283 = 564;
    public static final int CODE_284 = 5;
    public static final int CODE_285 = 2300;
    public static final int CODE_286 = -1;
    public static final int CODE_287 = 4;
    public static final int CODE_288 = 439;
    public static final int CODE_289 = 508;
    public static final int CODE_290 = 594;
    public static final int CODE_291 = 9;
    public static final int CODE_292 = 111;
    public static final int CODE_293 = 588;
    public static final int CODE_294 = 495;
    public static final int CODE_295 = 565;
    public static final int CODE_296 = 6;
    public static final int CODE_297 = 0;
    public static final int CODE_298 = 31;
    public static final int CODE_299 = 1;
    public static final int CODE_300 = 440;
    public static final int CODE_301 = 509;
    public static final int CODE_302 = 580;
    public static final int CODE_303 = 10;
    /**
     * CODE_304 is 1073741933, hex 0x4000006D, which is bit 30 plus 109 (the value of CODE_268).
     * Masking with 0x3FFFFFFF gives 109, and masking with 0x40000000 gives the value of CODE_106.
     * CODE_530 holds the same number.
     */
    public static final int CODE_304 = 1073741933;
    public static final int CODE_305 = 435;
    public static final int CODE_306 = 498;
    public static final int CODE_307 = 571;
    public static final int CODE_308 = 7;
    public static final int CODE_309 = 1;
    public static final int CODE_310 = -2147483648;
    public static final int CODE_311 = 2;
    public static final int CODE_312 = 441;
    public static final int CODE_313 = 510;
    public static final int CODE_314 = 581;
    public static final int CODE_315 = 11;
    /**
     * CODE_316 is 1073741924, hex 0x40000064, which is bit 30 plus 100. Masking with 0x3FFFFFFF
     * gives 100, the value of CODE_145, and CODE_543 is equal to it.
     */
    public static final int CODE_316 = 1073741924;
    public static final int CODE_317 = 436;
    public static final int CODE_318 = 499;
    public static final int CODE_319 = 572;
    public static final int CODE_320 = 0;
    public static final int CODE_321 = 2;
    public static final int CODE_322 = 1073741824;
    public static final int CODE_323 = 4;
    public static final int CODE_324 = 442;
    public static final int CODE_325 = 511;
    public static final int CODE_326 = 582;
    public static final int CODE_327 = 0;
    public static final int CODE_328 = 12;
    /**
     * CODE_329 is -2147483539, hex 0x8000006D: the sign bit plus 109, that is Integer.MIN_VALUE +
     * 109. It compares as negative, and masking with Integer.MAX_VALUE gives 109. CODE_556 holds
     * the same value.
     */
    public static final int CODE_329 = -2147483539;
    public static final int CODE_330 = 437;
    public static final int CODE_331 = 507;
    public static final int CODE_332 = 573;
    public static final int CODE_333 = 1;
    public static final int CODE_334 = 3;
    public static final int CODE_335 = 536870912;
    public static final int CODE_336 = 8;
    public static final int CODE_337 = 445;
    public static final int CODE_338 = 512;
    public static final int CODE_339 = 583;
    public static final int CODE_340 = 100;
    public static final int CODE_341 = 13;
    /**
     * CODE_342 (-2147483546) and CODE_355 (-2147483545) are Integer.MIN_VALUE plus 102 and plus
     * 103. Subtracting more than 102 from CODE_342 wraps round to a large positive int instead of
     * failing, for example CODE_342 - 103 equals Integer.MAX_VALUE. CODE_569 and CODE_582 repeat
     * these values.
     */
    public static final int CODE_342 = -2147483546;
    public static final int CODE_343 = 439;
    public static final int CODE_344 = 508;
    public static final int CODE_345 = 594;
    public static final int CODE_346 = 2;
    public static final int CODE_347 = 4;
    public static final int CODE_348 = -536870912;
    public static final int CODE_349 = 1;
    public static final int CODE_350 = 448;
    public static final int CODE_351 = 513;
    public static final int CODE_352 = 585;
    public static final int CODE_353 = 200;
    public static final int CODE_354 = 14;
    public static final int CODE_355 = -2147483545;
    public static final int CODE_356 = 440;
    public static final int CODE_357 = 509;
    public static final int CODE_358 = 580;
    public static final int CODE_359 = 3;
    public static final int CODE_360 = 5;
    public static final int CODE_361 = 100;
    public static final int CODE_362 = 2;
    public static final int CODE_363 = 449;
    public static final int CODE_364 = 514;
    public static final int CODE_365 = 586;
    public static final int CODE_366 = 200;
    public static final int CODE_367 = 15;
    /**
     * CODE_368 and CODE_381 are both -2147483544, which is Integer.MIN_VALUE plus 104 (hex
     * 0x80000068). CODE_595 and CODE_608 hold the same value, so four names share one number.
     */
    public static final int CODE_368 = -2147483544;
    public static final int CODE_369 = 441;
    public static final int CODE_370 = 510;
    public static final int CODE_371 = 581;
    public static final int CODE_372 = 4;
    public static final int CODE_373 = 6;
    public static final int CODE_374 = 101;
    public static final int CODE_375 = 3;
    public static final int CODE_376 = 450;
    public static final int CODE_377 = 515;
    /**
     * CODE_378 is 9001. The series 9001 to 9005 (CODE_378, CODE_391, CODE_404, CODE_417, CODE_430)
     * appears again as CODE_566, CODE_579, CODE_592, CODE_605 and CODE_618.
     */
    public static final int CODE_378 = 9001;
    public static final int CODE_379 = 200;
    public static final int CODE_380 = 16;
    public static final int CODE_381 = -2147483544;
    public static final int CODE_382 = 442;
    public static final int CODE_383 = 511;
    public static final int CODE_384 = 582;
    public static final int CODE_385 = 0;
    public static final int CODE_386 = 7;
    public static final int CODE_387 = 102;
    public static final int CODE_388 = 4;
    public static final int CODE_389 = 451;
    public static final int CODE_390 = 516;
    public static final int CODE_391 = 9002;
    /**
     * CODE_392 is 300. That value also sits under CODE_7, CODE_152, CODE_405, CODE_418, CODE_420,
     * CODE_431, CODE_444 and several later names, which makes it one of the most repeated numbers
     * here.
     */
    public static final int CODE_392 = 300;
    public static final int CODE_393 = 17;
    /**
     * CODE_394 is 536871021, hex 0x2000006D: bit 29 plus 109. Its low bits match CODE_304 and
     * CODE_329, and it differs from them only in the high bits. CODE_621 is equal to it.
     */
    public static final int CODE_394 = 536871021;
    public static final int CODE_395 = 445;
    public static final int CODE_396 = 512;
    public static final int CODE_397 = 583;
    public static final int CODE_398 = 1;
    public static final int CODE_399 = 8;
    public static final int CODE_400 = 103;
    public static final int CODE_401 = 5;
    public static final int CODE_402 = 452;
    public static final int CODE_403 = 517;
    public static final int CODE_404 = 9003;
    public static final int CODE_405 = 300;
    public static final int CODE_406 = 18;
    public static final int CODE_407 = 200;
    public static final int CODE_408 = 448;
    public static final int CODE_409 = 513;
    public static final int CODE_410 = 585;
    public static final int CODE_411 = 2;
    public static final int CODE_412 = 9;
    public static final int CODE_413 = 104;
    public static final int CODE_414 = 6;
    public static final int CODE_415 = 589;
    public static final int CODE_416 = 518;
    public static final int CODE_417 = 9004;
    public static final int CODE_418 = 300;
    public static final int CODE_419 = 19;
    public static final int CODE_420 = 300;
    public static final int CODE_421 = 449;
    public static final int CODE_422 = 514;
    public static final int CODE_423 = 586;
    public static final int CODE_424 = 3;
    public static final int CODE_425 = 10;
    public static final int CODE_426 = 104;
    public static final int CODE_427 = 7;
    public static final int CODE_428 = 595;
    public static final int CODE_429 = 521;
    public static final int CODE_430 = 9005;
    public static final int CODE_431 = 300;
    public static final int CODE_432 = 20;
    public static final int CODE_433 = 301;
    public static final int CODE_434 = 450;
    public static final int CODE_435 = 515;
    /**
     * CODE_436 is 8001, the first of a run from 8001 to 8010 spaced thirteen names apart, ending
     * at CODE_553. Unlike the 9001 and 17001 runs, these values occur only once.
     */
    public static final int CODE_436 = 8001;
    public static final int CODE_437 = 17001;
    public static final int CODE_438 = 11;
    public static final int CODE_439 = 105;
    public static final int CODE_440 = 8;
    public static final int CODE_441 = 459;
    public static final int CODE_442 = 522;
    /**
     * CODE_443 is 10001. Together with CODE_456, CODE_469, CODE_482, CODE_495 and CODE_508 it runs
     * from 10001 to 10006. CODE_631, CODE_644 and CODE_657 repeat 10001 to 10003, while CODE_6,
     * CODE_19 and CODE_32 repeat 10004 to 10006.
     */
    public static final int CODE_443 = 10001;
    public static final int CODE_444 = 300;
    public static final int CODE_445 = 21;
    public static final int CODE_446 = 302;
    public static final int CODE_447 = 451;
    public static final int CODE_448 = 516;
    public static final int CODE_449 = 8002;
    public static final int CODE_450 = 17002;
    public static final int CODE_451 = 12;
    public static final int CODE_452 = 106;
    /**
     * CODE_453 is 400, and CODE_457, CODE_470, CODE_483 and CODE_511 hold 400 as well.
     */
    public static final int CODE_453 = 400;
    public static final int CODE_454 = 460;
    public static final int CODE_455 = 529;
    public static final int CODE_456 = 10002;
    public static final int CODE_457 = 400;
    public static final int CODE_458 = 22;
    public static final int CODE_459 = 303;
    public static final int CODE_460 = 452;
    public static final int CODE_461 = 517;
    public static final int CODE_462 = 8003;
    public static final int CODE_463 = 17003;
    public static final int CODE_464 = 13;
    public static final int CODE_465 = 107;
    public static final int CODE_466 = 401;
    public static final int CODE_467 = 461;
    public static final int CODE_468 = 530;
    public static final int CODE_469 = 10003;
    public static final int CODE_470 = 400;
    public static final int CODE_471 = 23;
    public static final int CODE_472 = 304;
    public static final int CODE_473 = 589;
    public static final int CODE_474 = 518;
    public static final int CODE_475 = 8004;
    public static final int CODE_476 = 17004;
    public static final int CODE_477 = 14;
    public static final int CODE_478 = 108;
    public static final int CODE_479 = 402;
    public static final int CODE_480 = 462;
    public static final int CODE_481 = 531;
    public static final int CODE_482 = 10004;
    public static final int CODE_483 = 400;
    public static final int CODE_484 = 24;
    public static final int CODE_485 = 305;
    public static final int CODE_486 = 595;
    public static final int CODE_487 = 521;
    public static final int CODE_488 = 8005;
    public static final int CODE_489 = 17005;
    public static final int CODE_490 = 15;
    public static final int CODE_491 = 109;
    public static final int CODE_492 = 403;
    public static final int CODE_493 = 463;
    public static final int CODE_494 = 532;
    public static final int CODE_495 = 10005;
    public static final int CODE_496 = 401;
    public static final int CODE_497 = 25;
    public static final int CODE_498 = 306;
    public static final int CODE_499 = 459;
    public static final int CODE_500 = 522;
    public static final int CODE_501 = 8006;
    public static final int CODE_502 = 17006;
    public static final int CODE_503 = 16;
    public static final int CODE_504 = 110;
    public static final int CODE_505 = 404;
    public static final int CODE_506 = 464;
    public static final int CODE_507 = 533;
    public static final int CODE_508 = 10006;
    public static final int CODE_509 = 402;
    public static final int CODE_510 = 26;
    public static final int CODE_511 = 400;
    public static final int CODE_512 = 460;
    public static final int CODE_513 = 529;
    public static final int CODE_514 = 8007;
    public static final int CODE_515 = 17007;
    public static final int CODE_516 = 17;
    public static final int CODE_517 = 111;
    public static final int CODE_518 = 405;
    public static final int CODE_519 = 465;
    public static final int CODE_520 = 534;
    /**
     * CODE_521 is 11001. The run from here to CODE_599 (11001 to 11007, thirteen names apart)
     * repeats the one that starts at CODE_45 and ends at CODE_123.
     */
    public static final int CODE_521 = 11001;
    public static final int CODE_522 = 403;
    public static final int CODE_523 = 27;
    public static final int CODE_524 = 401;
    public static final int CODE_525 = 461;
    public static final int CODE_526 = 530;
    public static final int CODE_527 = 8008;
    public static final int CODE_528 = 17008;
    public static final int CODE_529 = 18;
    public static final int CODE_530 = 1073741933;
    public static final int CODE_531 = 406;
    public static final int CODE_532 = 466;
    public static final int CODE_533 = 535;
    public static final int CODE_534 = 11002;
    public static final int CODE_535 = 500;
    public static final int CODE_536 = 28;
    public static final int CODE_537 = 402;
    public static final int CODE_538 = 462;
    public static final int CODE_539 = 531;
    public static final int CODE_540 = 8009;
    public static final int CODE_541 = 17009;
    public static final int CODE_542 = 19;
    public static final int CODE_543 = 1073741924;
    public static final int CODE_544 = 407;
    public static final int CODE_545 = 467;
    public static final int CODE_546 = 536;
    public static final int CODE_547 = 11003;
    public static final int CODE_548 = 600;
    public static final int CODE_549 = 29;
    public static final int CODE_550 = 403;
    public static final int CODE_551 = 463;
    public static final int CODE_552 = 532;
    public static final int CODE_553 = 8010;
    public static final int CODE_554 = 17010;
    public static final int CODE_555 = 20;
    public static final int CODE_556 = -2147483539;
    public static final int CODE_557 = 408;
    public static final int CODE_558 = 468;
    public static final int CODE_559 = 537;
    public static final int CODE_560 = 11004;
    public static final int CODE_561 = 700;
    public static final int CODE_562 = 30;
    public static final int CODE_563 = 404;
    public static final int CODE_564 = 464;
    public static final int CODE_565 = 533;
    public static final int CODE_566 = 9001;
    public static final int CODE_567 = 0;
    public static final int CODE_568 = 21;
    public static final int CODE_569 = -2147483546;
    public static final int CODE_570 = 409;
    public static final int CODE_571 = 469;
    public static final int CODE_572 = 538;
    public static final int CODE_573 = 11005;
    public static final int CODE_574 = 1400;
    public static final int CODE_575 = 31;
    public static final int CODE_576 = 405;
    public static final int CODE_577 = 465;
    public static final int CODE_578 = 534;
    public static final int CODE_579 = 9002;
    public static final int CODE_580 = 200;
    public static final int CODE_581 = 22;
    public static final int CODE_582 = -2147483545;
    public static final int CODE_583 = 410;
    public static final int CODE_584 = 590;
    public static final int CODE_585 = 539;
    public static final int CODE_586 = 11006;
    public static final int CODE_587 = 800;
    public static final int CODE_588 = 32;
    public static final int CODE_589 = 406;
    public static final int CODE_590 = 466;
    public static final int CODE_591 = 535;
    public static final int CODE_592 = 9003;
    public static final int CODE_593 = 200;
    public static final int CODE_594 = 23;
    public static final int CODE_595 = -2147483544;
    public static final int CODE_596 = 411;
    public static final int CODE_597 = 596;
    public static final int CODE_598 = 540;
    public static final int CODE_599 = 11007;
    public static final int CODE_600 = 900;
    public static final int CODE_601 = 33;
    public static final int CODE_602 = 407;
    public static final int CODE_603 = 467;
    public static final int CODE_604 = 536;
    public static final int CODE_605 = 9004;
    public static final int CODE_606 = 200;
    public static final int CODE_607 = 24;
    public static final int CODE_608 = -2147483544;
    public static final int CODE_609 = 412;
    public static final int CODE_610 = 470;
    public static final int CODE_611 = 541;
    public static final int CODE_612 = 536870912;
    public static final int CODE_613 = 910;
    public static final int CODE_614 = 34;
    public static final int CODE_615 = 408;
    public static final int CODE_616 = 468;
    public static final int CODE_617 = 537;
    public static final int CODE_618 = 9005;
    public static final int CODE_619 = 300;
    public static final int CODE_620 = 25;
    public static final int CODE_621 = 536871021;
    public static final int CODE_622 = 413;
    public static final int CODE_623 = 471;
    public static final int CODE_624 = 542;
    public static final int CODE_625 = 268435456;
    public static final int CODE_626 = 1000;
    public static final int CODE_627 = 35;
    public static final int CODE_628 = 409;
    public static final int CODE_629 = 469;
    public static final int CODE_630 = 538;
    public static final int CODE_631 = 10001;
    public static final int CODE_632 = 300;
    public static final int CODE_633 = 26;
    public static final int CODE_634 = 0;
    public static final int CODE_635 = 414;
    public static final int CODE_636 = 474;
    public static final int CODE_637 = 543;
    public static final int CODE_638 = 805306368;
    /**
     * CODE_639 is 1099 and CODE_652 is 1098, just below the 1100 of CODE_1. A range check written
     * as value >= 1100 therefore leaves both of them out.
     */
    public static final int CODE_639 = 1099;
    public static final int CODE_640 = 36;
    public static final int CODE_641 = 410;
    public static final int CODE_642 = 590;
    public static final int CODE_643 = 539;
    public static final int CODE_644 = 10002;
    public static final int CODE_645 = 300;
    public static final int CODE_646 = 27;
    public static final int CODE_647 = 1;
    public static final int CODE_648 = 415;
    public static final int CODE_649 = 475;
    public static final int CODE_650 = 544;
    public static final int CODE_651 = 0;
    public static final int CODE_652 = 1098;
    public static final int CODE_653 = 37;
    public static final int CODE_654 = 411;
    public static final int CODE_655 = 596;
    public static final int CODE_656 = 540;
    public static final int CODE_657 = 10003;
    public static final int CODE_658 = 300;
    public static final int CODE_659 = 28;
    public static final int CODE_660 = 2;
    public static final int CODE_661 = 416;
    public static final int CODE_662 = 476;
    public static final int CODE_663 = 545;
    /**
     * CODE_664 is 1, the same as CODE_87, CODE_177, CODE_188 and others. A name added after it
     * changes nothing above, but if the new value must be unique it has to be compared against
     * every existing literal.
     */
    public static final int CODE_664 = 1;
}
