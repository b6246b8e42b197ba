/*
 * Groups static helpers that share no state except two 25-slot label tables. Most methods compute
 * a result from their arguments alone: a clamped rating-based win probability, text shortened at
 * word boundaries, or a fixed int id for a country-code string. The label tables are filled from
 * Android string resources by loadLabels and read back by getShotClass, which turns a grade level
 * into a table index through levelIndex. loadLabels therefore has to run before getShotClass;
 * until it does, every slot is null and getShotClass returns null.
 */
package com.obvora.framework;

import android.content.res.Resources;

import com.obvora.drshogi.R;

/**
 * Declared abstract so it cannot be instantiated directly; every member is static, so callers go
 * through the class name and all share one copy of the label tables.
 */
public abstract class ShogiUtil {

	/**
	 * Holds one label per index 0 to 24, the same range levelIndex produces; each slot is null
	 * until loadLabels fills it from the ClassN resources. getShotClass reads the other table, not
	 * this one.
	 */
	public static String[] classNames = new String[25];
	/**
	 * Parallel table filled from the ShotClassN resources and indexed by getShotClass, so its
	 * length must stay 25 to cover levelIndex's maximum of 24. It is public and mutable, so any
	 * caller can replace entries, and every later getShotClass call sees the change.
	 */
	public static String[] shotClassNames = new String[25];

	/**
	 * Returns the same value for every rating.
	 */
	public static float getTurnTime(int rating) {
		// The result is the float 180.0 for any rating, including zero or negative ones.
		return 180;
	}

	/**
	 * Uses a base-10 logistic curve with a scale of 3000 rating points: each 3000-point lead of
	 * elo1 over elo2 divides elo2's odds by ten. Equal ratings give 0.5; elo1 = 3000, elo2 = 0
	 * gives 1 / (1 + 10) ≈ 0.091, and the reverse gives 1 / 1.1 ≈ 0.909.
	 */
	public static float winProbability(int elo1, int elo2) {
		// expected score of the player rated elo2 against the player rated elo1, clamped to [0.005, 0.995]
		float p = 1 / (1 + (float) Math.pow(10, (elo1 - elo2) / 3e3f));
		// Takes over once elo1 leads by more than about 6897 points, where 10^x exceeds 199;
		// without it p would keep shrinking toward 0.
		if (p < .005f)
			p = .005f;
		// Symmetric cap, reached when elo2 leads by the same margin of about 6897 points.
		if (p > .995f)
			p = .995f;
		return p;
	}

	/**
	 * Builds the result from whole space-separated pieces of text joined back with single spaces,
	 * so whatever is returned is a prefix of the input.
	 */
	public static String truncateAtWord(String text, int maxLength) {
		if (text == null)
			return null;
		// Text already within the limit comes back as the same object, including any trailing
		// spaces that the split below would drop.
		if (text.length() <= maxLength)
			return text;

		// keeps the first word and as many following whole words as fit in maxLength
		String[] words = text.split(" ");
		// The first word is kept unconditionally, so a first word longer than maxLength is
		// returned whole and can exceed the limit; for non-empty text, a zero or negative
		// maxLength also yields just the first word.
		String subtext = words[0];
		int i = 1;
		// Consecutive spaces produce empty tokens from split, so a doubled space is rebuilt as two
		// spaces and counts toward the length.
		while (i < words.length) {
			// The trial string includes the separating space, so the space counts toward the
			// limit. Example: "ab cd ef" with maxLength 5 tries "ab cd" (5, kept), then "ab cd ef"
			// (8, too long), and returns "ab cd".
			String next = subtext + " " + words[i];
			// Stops at the first word that does not fit, even when a later, shorter word would
			// fit; words are never skipped.
			if (next.length() > maxLength)
				break;
			i++;
			subtext = next;
		}
		return subtext;
	}

	/**
	 * Compares the input against each entry in turn with equalsIgnoreCase and returns the id of
	 * the first match. Unmatched, null and empty input all yield 0. Input is not trimmed, so " jp"
	 * gives 0 while "jp" gives 104.
	 */
	public static int countryCodeToId(String country) {
		if (country == null)
			return 0;
		// The empty case would also fall through every comparison to 0; checking it here just
		// skips the chain.
		if (country.length() < 1)
			return 0;
		if (country.equalsIgnoreCase("IN"))
			return 95;
		if (country.equalsIgnoreCase("JP"))
			return 104;
		if (country.equalsIgnoreCase("KR"))
			return 192;
		if (country.equalsIgnoreCase("TW"))
			return 204;
		if (country.equalsIgnoreCase("HK"))
			return 92;
		if (country.equalsIgnoreCase("MY"))
			return 125;
		if (country.equalsIgnoreCase("US"))
			return 222;
		if (country.equalsIgnoreCase("BR"))
			return 31;
		if (country.equalsIgnoreCase("ES"))
			return 193;
		if (country.equalsIgnoreCase("TR"))
			return 213;
		if (country.equalsIgnoreCase("ID"))
			return 96;
		if (country.equalsIgnoreCase("EG"))
			return 65;
		if (country.equalsIgnoreCase("PH"))
			return 166;
		if (country.equalsIgnoreCase("RU"))
			return 173;
		if (country.equalsIgnoreCase("AZ"))
			return 17;
		if (country.equalsIgnoreCase("SA"))
			return 179;
		if (country.equalsIgnoreCase("RS"))
			return 182;
		if (country.equalsIgnoreCase("RO"))
			return 172;
		if (country.equalsIgnoreCase("CL"))
			return 44;
		if (country.equalsIgnoreCase("AR"))
			return 11;
		if (country.equalsIgnoreCase("DE"))
			return 80;
		if (country.equalsIgnoreCase("IT"))
			return 102;
		if (country.equalsIgnoreCase("CO"))
			return 47;
		if (country.equalsIgnoreCase("JO"))
			return 106;
		if (country.equalsIgnoreCase("PK"))
			return 159;
		if (country.equalsIgnoreCase("MX"))
			return 132;
		if (country.equalsIgnoreCase("CA"))
			return 38;
		if (country.equalsIgnoreCase("MA"))
			return 139;
		if (country.equalsIgnoreCase("BA"))
			return 29;
		if (country.equalsIgnoreCase("KG"))
			return 111;
		if (country.equalsIgnoreCase("KW"))
			return 110;
		if (country.equalsIgnoreCase("KZ"))
			return 107;
		if (country.equalsIgnoreCase("LV"))
			return 113;
		if (country.equalsIgnoreCase("SE"))
			return 200;
		if (country.equalsIgnoreCase("UY"))
			return 223;
		if (country.equalsIgnoreCase("BD"))
			return 20;
		if (country.equalsIgnoreCase("DZ"))
			return 3;
		if (country.equalsIgnoreCase("AE"))
			return 219;
		if (country.equalsIgnoreCase("OM"))
			return 157;
		if (country.equalsIgnoreCase("PL"))
			return 167;
		if (country.equalsIgnoreCase("IL"))
			return 101;
		if (country.equalsIgnoreCase("TH"))
			return 207;
		if (country.equalsIgnoreCase("LB"))
			return 114;
		if (country.equalsIgnoreCase("HU"))
			return 93;
		if (country.equalsIgnoreCase("BH"))
			return 19;
		if (country.equalsIgnoreCase("LK"))
			return 194;
		if (country.equalsIgnoreCase("AO"))
			return 6;
		if (country.equalsIgnoreCase("AT"))
			return 16;
		if (country.equalsIgnoreCase("FR"))
			return 76;
		if (country.equalsIgnoreCase("NL"))
			return 147;
		if (country.equalsIgnoreCase("AU"))
			return 15;
		if (country.equalsIgnoreCase("BG"))
			return 33;
		if (country.equalsIgnoreCase("GB"))
			return 220;
		if (country.equalsIgnoreCase("PY"))
			return 164;
		if (country.equalsIgnoreCase("QA"))
			return 170;
		if (country.equalsIgnoreCase("VE"))
			return 227;
		if (country.equalsIgnoreCase("ZA"))
			return 191;
		if (country.equalsIgnoreCase("CR"))
			return 53;
		if (country.equalsIgnoreCase("DO"))
			return 62;
		if (country.equalsIgnoreCase("LT"))
			return 119;
		if (country.equalsIgnoreCase("PE"))
			return 165;
		if (country.equalsIgnoreCase("BY"))
			return 22;
		if (country.equalsIgnoreCase("CZ"))
			return 58;
		if (country.equalsIgnoreCase("GR"))
			return 83;
		if (country.equalsIgnoreCase("IQ"))
			return 98;
		if (country.equalsIgnoreCase("IS"))
			return 94;
		if (country.equalsIgnoreCase("LA"))
			return 112;
		if (country.equalsIgnoreCase("LU"))
			return 120;
		if (country.equalsIgnoreCase("SG"))
			return 185;
		if (country.equalsIgnoreCase("SI"))
			return 187;
		if (country.equalsIgnoreCase("TJ"))
			return 205;
		if (country.equalsIgnoreCase("TN"))
			return 212;
		if (country.equalsIgnoreCase("UA"))
			return 218;
		if (country.equalsIgnoreCase("IR"))
			return 97;
		if (country.equalsIgnoreCase("SD"))
			return 197;
		if (country.equalsIgnoreCase("BE"))
			return 23;
		if (country.equalsIgnoreCase("CH"))
			return 201;
		if (country.equalsIgnoreCase("CN"))
			return 45;
		if (country.equalsIgnoreCase("DK"))
			return 59;
		if (country.equalsIgnoreCase("FI"))
			return 75;
		if (country.equalsIgnoreCase("NZ"))
			return 148;
		if (country.equalsIgnoreCase("NO"))
			return 155;
		if (country.equalsIgnoreCase("PT"))
			return 168;
		if (country.equalsIgnoreCase("LY"))
			return 117;
		if (country.equalsIgnoreCase("AL"))
			return 2;
		if (country.equalsIgnoreCase("AS"))
			return 4;
		if (country.equalsIgnoreCase("AD"))
			return 5;
		if (country.equalsIgnoreCase("AI"))
			return 7;
		if (country.equalsIgnoreCase("AQ"))
			return 8;
		if (country.equalsIgnoreCase("AG"))
			return 9;
		if (country.equalsIgnoreCase("AM"))
			return 12;
		if (country.equalsIgnoreCase("AW"))
			return 13;
		if (country.equalsIgnoreCase("BS"))
			return 18;
		if (country.equalsIgnoreCase("BB"))
			return 21;
		if (country.equalsIgnoreCase("BZ"))
			return 24;
		if (country.equalsIgnoreCase("BJ"))
			return 25;
		if (country.equalsIgnoreCase("BM"))
			return 26;
		if (country.equalsIgnoreCase("BT"))
			return 27;
		if (country.equalsIgnoreCase("BO"))
			return 28;
		if (country.equalsIgnoreCase("BW"))
			return 30;
		if (country.equalsIgnoreCase("BN"))
			return 32;
		if (country.equalsIgnoreCase("BF"))
			return 34;
		if (country.equalsIgnoreCase("BI"))
			return 35;
		if (country.equalsIgnoreCase("KH"))
			return 36;
		if (country.equalsIgnoreCase("CM"))
			return 37;
		if (country.equalsIgnoreCase("CV"))
			return 39;
		if (country.equalsIgnoreCase("KY"))
			return 41;
		if (country.equalsIgnoreCase("CF"))
			return 42;
		if (country.equalsIgnoreCase("TD"))
			return 43;
		if (country.equalsIgnoreCase("KM"))
			return 49;
		if (country.equalsIgnoreCase("CG"))
			return 50;
		if (country.equalsIgnoreCase("CD"))
			return 51;
		if (country.equalsIgnoreCase("CK"))
			return 52;
		if (country.equalsIgnoreCase("CI"))
			return 54;
		if (country.equalsIgnoreCase("HR"))
			return 55;
		if (country.equalsIgnoreCase("CU"))
			return 56;
		if (country.equalsIgnoreCase("CY"))
			return 57;
		if (country.equalsIgnoreCase("DJ"))
			return 60;
		if (country.equalsIgnoreCase("DM"))
			return 61;
		if (country.equalsIgnoreCase("EC"))
			return 64;
		if (country.equalsIgnoreCase("SV"))
			return 66;
		if (country.equalsIgnoreCase("GQ"))
			return 68;
		if (country.equalsIgnoreCase("ER"))
			return 69;
		if (country.equalsIgnoreCase("EE"))
			return 70;
		if (country.equalsIgnoreCase("ET"))
			return 71;
		if (country.equalsIgnoreCase("FO"))
			return 73;
		if (country.equalsIgnoreCase("FJ"))
			return 74;
		// Returns 76, the same id as FR above, so the two codes cannot be told apart from the
		// result.
		if (country.equalsIgnoreCase("GP"))
			return 76;
		if (country.equalsIgnoreCase("GA"))
			return 77;
		if (country.equalsIgnoreCase("GM"))
			return 78;
		if (country.equalsIgnoreCase("GE"))
			return 79;
		if (country.equalsIgnoreCase("GH"))
			return 81;
		if (country.equalsIgnoreCase("GI"))
			return 82;
		if (country.equalsIgnoreCase("GD"))
			return 84;
		if (country.equalsIgnoreCase("GU"))
			return 85;
		if (country.equalsIgnoreCase("GT"))
			return 86;
		if (country.equalsIgnoreCase("GN"))
			return 87;
		if (country.equalsIgnoreCase("GW"))
			return 88;
		if (country.equalsIgnoreCase("GY"))
			return 89;
		if (country.equalsIgnoreCase("HT"))
			return 90;
		if (country.equalsIgnoreCase("HN"))
			return 91;
		if (country.equalsIgnoreCase("IE"))
			return 99;
		if (country.equalsIgnoreCase("JM"))
			return 103;
		if (country.equalsIgnoreCase("JE"))
			return 105;
		if (country.equalsIgnoreCase("KE"))
			return 108;
		if (country.equalsIgnoreCase("KI"))
			return 109;
		if (country.equalsIgnoreCase("LS"))
			return 115;
		if (country.equalsIgnoreCase("LR"))
			return 116;
		if (country.equalsIgnoreCase("LI"))
			return 118;
		if (country.equalsIgnoreCase("MO"))
			return 121;
		if (country.equalsIgnoreCase("MK"))
			return 122;
		if (country.equalsIgnoreCase("MG"))
			return 123;
		if (country.equalsIgnoreCase("MW"))
			return 124;
		if (country.equalsIgnoreCase("MV"))
			return 126;
		if (country.equalsIgnoreCase("ML"))
			return 127;
		if (country.equalsIgnoreCase("MT"))
			return 128;
		if (country.equalsIgnoreCase("MH"))
			return 129;
		if (country.equalsIgnoreCase("MR"))
			return 130;
		if (country.equalsIgnoreCase("MU"))
			return 131;
		if (country.equalsIgnoreCase("FM"))
			return 133;
		if (country.equalsIgnoreCase("MD"))
			return 134;
		if (country.equalsIgnoreCase("MC"))
			return 135;
		if (country.equalsIgnoreCase("MN"))
			return 136;
		if (country.equalsIgnoreCase("ME"))
			return 137;
		if (country.equalsIgnoreCase("MS"))
			return 138;
		if (country.equalsIgnoreCase("MZ"))
			return 140;
		if (country.equalsIgnoreCase("MM"))
			return 141;
		if (country.equalsIgnoreCase("NA"))
			return 142;
		if (country.equalsIgnoreCase("NR"))
			return 144;
		if (country.equalsIgnoreCase("NP"))
			return 145;
		if (country.equalsIgnoreCase("NI"))
			return 149;
		if (country.equalsIgnoreCase("NE"))
			return 150;
		if (country.equalsIgnoreCase("NG"))
			return 151;
		if (country.equalsIgnoreCase("KP"))
			return 152;
		if (country.equalsIgnoreCase("PW"))
			return 160;
		if (country.equalsIgnoreCase("PS"))
			return 161;
		if (country.equalsIgnoreCase("PA"))
			return 162;
		if (country.equalsIgnoreCase("PG"))
			return 163;
		if (country.equalsIgnoreCase("PR"))
			return 169;
		if (country.equalsIgnoreCase("RW"))
			return 174;
		if (country.equalsIgnoreCase("LC"))
			return 175;
		if (country.equalsIgnoreCase("WS"))
			return 176;
		if (country.equalsIgnoreCase("SM"))
			return 177;
		if (country.equalsIgnoreCase("ST"))
			return 178;
		if (country.equalsIgnoreCase("SN"))
			return 181;
		if (country.equalsIgnoreCase("SC"))
			return 183;
		if (country.equalsIgnoreCase("SL"))
			return 184;
		if (country.equalsIgnoreCase("SK"))
			return 186;
		if (country.equalsIgnoreCase("SB"))
			return 188;
		if (country.equalsIgnoreCase("SO"))
			return 190;
		if (country.equalsIgnoreCase("KN"))
			return 195;
		if (country.equalsIgnoreCase("VC"))
			return 196;
		if (country.equalsIgnoreCase("SR"))
			return 198;
		if (country.equalsIgnoreCase("SZ"))
			return 199;
		if (country.equalsIgnoreCase("SY"))
			return 202;
		if (country.equalsIgnoreCase("PF"))
			return 203;
		if (country.equalsIgnoreCase("TZ"))
			return 206;
		if (country.equalsIgnoreCase("TL"))
			return 208;
		if (country.equalsIgnoreCase("TG"))
			return 209;
		if (country.equalsIgnoreCase("TO"))
			return 210;
		if (country.equalsIgnoreCase("TT"))
			return 211;
		if (country.equalsIgnoreCase("TM"))
			return 214;
		if (country.equalsIgnoreCase("TC"))
			return 215;
		if (country.equalsIgnoreCase("TV"))
			return 216;
		if (country.equalsIgnoreCase("UG"))
			return 217;
		if (country.equalsIgnoreCase("UZ"))
			return 224;
		if (country.equalsIgnoreCase("VU"))
			return 225;
		if (country.equalsIgnoreCase("VA"))
			return 226;
		if (country.equalsIgnoreCase("VN"))
			return 228;
		if (country.equalsIgnoreCase("VG"))
			return 229;
		if (country.equalsIgnoreCase("VI"))
			return 230;
		if (country.equalsIgnoreCase("EH"))
			return 232;
		if (country.equalsIgnoreCase("YE"))
			return 233;
		if (country.equalsIgnoreCase("ZM"))
			return 234;
		if (country.equalsIgnoreCase("ZW"))
			return 235;
		if (country.equalsIgnoreCase("AF"))
			return 236;
		// Most entries in this trailing block reuse ids given earlier, so several strings share
		// one id: UK and DX return 220 like GB, EN and XX return 222 like US, and ZH returns 45
		// like CN.
		if (country.equalsIgnoreCase("UK"))
			return 220;
		if (country.equalsIgnoreCase("EN"))
			return 222;
		if (country.equalsIgnoreCase("ZH"))
			return 45;
		if (country.equalsIgnoreCase("DX"))
			return 220;
		if (country.equalsIgnoreCase("FA"))
			return 97;
		if (country.equalsIgnoreCase("RE"))
			return 76;
		if (country.equalsIgnoreCase("CS"))
			return 58;
		if (country.equalsIgnoreCase("LO"))
			return 112;
		if (country.equalsIgnoreCase("XX"))
			return 222;
		if (country.equalsIgnoreCase("HI"))
			return 95;
		if (country.equalsIgnoreCase("JA"))
			return 104;
		// A few entries accept longer strings; "Jordan" in any case returns 106, the same as "JO".
		if (country.equalsIgnoreCase("JORDAN"))
			return 106;
		if (country.equalsIgnoreCase("IRAN"))
			return 97;
		if (country.equalsIgnoreCase("EGYPT"))
			return 65;
		if (country.equalsIgnoreCase("IRAQ"))
			return 98;
		// EU and GL, below, are the only entries in this trailing block whose ids do not appear
		// earlier in the chain.
		if (country.equalsIgnoreCase("EU"))
			return 72;
		if (country.equalsIgnoreCase("NC"))
			return 76;
		if (country.equalsIgnoreCase("GL"))
			return 231;
		// Same value as the null and empty checks, so a caller cannot tell an unknown code from
		// missing input by the result.
		return 0;
	}

	/**
	 * Buckets a grade level into 0 to 24 by thousands: 999 gives 0, 1000 gives 1, 15500 gives 15,
	 * 24000 gives 24 and 30000 gives 24.
	 */
	private static int levelIndex(int gradeLevel) {
		if (gradeLevel < 1000)
			return 0;
		// Keeps the index inside the 25-slot tables; only values over 24000 need this, since 24000
		// / 1000 is already 24.
		if (gradeLevel > 24000)
			return 24;
		// Integer division truncates, so each index covers a 1000-wide band, for example 1000 to
		// 1999 give 1, while index 0 covers everything under 1000, including negatives.
		return gradeLevel / 1000;
	}

	/**
	 * Must run before getShotClass can return anything but null. Each call overwrites both tables
	 * in full, so calling it again with a different Resources replaces every label with the
	 * strings that Resources resolves for its own configuration.
	 */
	public static void loadLabels(Resources res) {
		classNames[0] = res.getString(R.string.Class0);
		classNames[1] = res.getString(R.string.Class1);
		classNames[2] = res.getString(R.string.Class2);
		classNames[3] = res.getString(R.string.Class3);
		classNames[4] = res.getString(R.string.Class4);
		classNames[5] = res.getString(R.string.Class5);
		classNames[6] = res.getString(R.string.Class6);
		classNames[7] = res.getString(R.string.Class7);
		classNames[8] = res.getString(R.string.Class8);
		classNames[9] = res.getString(R.string.Class9);
		classNames[10] = res.getString(R.string.Class10);
		classNames[11] = res.getString(R.string.Class11);
		classNames[12] = res.getString(R.string.Class12);
		classNames[13] = res.getString(R.string.Class13);
		classNames[14] = res.getString(R.string.Class14);
		classNames[15] = res.getString(R.string.Class15);
		classNames[16] = res.getString(R.string.Class16);
		classNames[17] = res.getString(R.string.Class17);
		classNames[18] = res.getString(R.string.Class18);
		classNames[19] = res.getString(R.string.Class19);
		classNames[20] = res.getString(R.string.Class20);
		classNames[21] = res.getString(R.string.Class21);
		classNames[22] = res.getString(R.string.Class22);
		classNames[23] = res.getString(R.string.Class23);
		classNames[24] = res.getString(R.string.Class24);
		// The second table is filled in the same index order; slot n must come from ShotClassn so
		// that getShotClass's index lines up with the intended label.
		shotClassNames[0] = res.getString(R.string.ShotClass0);
		shotClassNames[1] = res.getString(R.string.ShotClass1);
		shotClassNames[2] = res.getString(R.string.ShotClass2);
		shotClassNames[3] = res.getString(R.string.ShotClass3);
		shotClassNames[4] = res.getString(R.string.ShotClass4);
		shotClassNames[5] = res.getString(R.string.ShotClass5);
		shotClassNames[6] = res.getString(R.string.ShotClass6);
		shotClassNames[7] = res.getString(R.string.ShotClass7);
		shotClassNames[8] = res.getString(R.string.ShotClass8);
		shotClassNames[9] = res.getString(R.string.ShotClass9);
		shotClassNames[10] = res.getString(R.string.ShotClass10);
		shotClassNames[11] = res.getString(R.string.ShotClass11);
		shotClassNames[12] = res.getString(R.string.ShotClass12);
		shotClassNames[13] = res.getString(R.string.ShotClass13);
		shotClassNames[14] = res.getString(R.string.ShotClass14);
		shotClassNames[15] = res.getString(R.string.ShotClass15);
		shotClassNames[16] = res.getString(R.string.ShotClass16);
		shotClassNames[17] = res.getString(R.string.ShotClass17);
		shotClassNames[18] = res.getString(R.string.ShotClass18);
		shotClassNames[19] = res.getString(R.string.ShotClass19);
		shotClassNames[20] = res.getString(R.string.ShotClass20);
		shotClassNames[21] = res.getString(R.string.ShotClass21);
		shotClassNames[22] = res.getString(R.string.ShotClass22);
		shotClassNames[23] = res.getString(R.string.ShotClass23);
		shotClassNames[24] = res.getString(R.string.ShotClass24);
	}

	/**
	 * Returns the label for gradeLevel's band, for example 15500 gives shotClassNames[15]. Any int
	 * is accepted because levelIndex clamps, and the result is null if loadLabels has not run.
	 */
	public static String getShotClass(int gradeLevel) {
		return shotClassNames[levelIndex(gradeLevel)];
	}
}
