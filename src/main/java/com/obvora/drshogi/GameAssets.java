/*
 * Holds the game's textures, cut-out sprites, sounds and music in static fields that the rest of
 * the game reads directly. preload must run before load, because it creates texLogo, which load
 * also cuts sprSmallSUD from. load picks a locale-specific UI image, fills the sprite arrays from
 * fixed regions or index-derived grids, creates the sounds and starts looping music unless it is
 * disabled. reload calls reload on each texture that exists and restarts music, while playSound
 * and music playback both read GameActivity.mSaveGame flags at the moment they run.
 */
package com.obvora.drshogi;

import com.obvora.drshogi.tool.LeaderboardEntry;
import com.obvora.framework.Music;
import com.obvora.framework.Sound;
import com.obvora.framework.impl.GLGame;

import java.util.Locale;

import gfx.Sprite;
import gfx.Texture;

public class GameAssets {
    /**
     * There are 100 fixed slots; the array reference is final, but init resets its entries to
     * null.
     */
    public static final LeaderboardEntry[] gpLeaderboards = new LeaderboardEntry[100];

    public static LeaderboardEntry gpMyRank;
    public static Sprite sprFull;
    public static Texture texLogo;
    public static Sprite sprLoadingWhite;
    public static Sprite sprWhite;
    public static Sprite sprBlack;
    public static Texture texBoard;
    public static Texture texStone;
    /**
     * This and the following arrays are sized exactly to the loop that fills them in load or
     * preload (60 stones, 12 back boards, 3 directions, 237 world cells, 9 emoticons, 1 plus 24
     * app icons), so a size change needs a matching loop change.
     */
    public static final Sprite sprStone[] = new Sprite[60];
    public static final Sprite[] sprBoard = new Sprite[22];
    public static final Sprite sprUI[] = new Sprite[81];
    public static Sprite sprCoverUI;
    public static final Sprite sprBackBoard[] = new Sprite[12];
    public static final Sprite sprPrisonBackBoard[] = new Sprite[2];

    public static Texture texUI;
    public static Texture world;
    public static final Sprite[] g_sprWorld = new Sprite[237];
    public static final Sprite[] sprEmoticon = new Sprite[9];
    public static final Sprite[] sprAppIcons = new Sprite[25];

    public static Sprite sprPopup;

    // Effect
    public static Sound soundClick;
    public static Sound soundTick;
    public static Sound soundAlarm;
    public static Sound soundFanfare;
    public static Sound soundLose;
    public static Sound soundPopup;
    public static Sound soundMove;
    public static Sound soundAttck;
    public static Sound soundDefend;

    public static Sprite sprSUD;
    public static Sprite sprSmallSUD;

    /**
     * The music is created in load with looping on and volume 0.1; it is started there and in
     * reload only while musicDisabled is false.
     */
    public static Music music;

    public static final Sprite sprDirection[] = new Sprite[3];
    public static Sprite sprStellaPoint;
    public static Sprite sprPrisonPointer;

    /**
     * Clears all 100 leaderboard slots and makes sprFull from plain numbers with no texture
     * argument; it leaves the assets made by preload and load untouched.
     */
    public static void init(){

        for ( int i=0; i< gpLeaderboards.length; i++ )
            gpLeaderboards[i] = null;
        sprFull = new Sprite(128, 128, 0, 0, 128, 128);

    }

    /**
     * Every call creates the textures, sprites and sounds anew, replacing the references held
     * before; texLogo must already have been set by preload.
     */
    public static void load(GLGame game){

        int i;

        // The default locale's country is compared with "jp" ignoring case, so a Japan region
        // setting loads ui(j).png and every other country loads ui.png.
        if ( Locale.getDefault().getCountry().equalsIgnoreCase("jp") )
            texUI = new Texture(game, "ui(j).png");
        else
            texUI = new Texture(game, "ui.png");

        sprCoverUI = new Sprite(texUI, 524, 599, 498, 22);
        sprUI[0] = new Sprite(texUI, 583, 803, 440, 102);
        sprUI[1] = new Sprite(texUI, 524, 579, 498, 42);
        sprUI[2] = new Sprite(texUI, 524, 551, 498, 2);
        sprUI[3] = new Sprite(texUI, 524, 504, 498, 42);
        sprUI[4] = new Sprite(texUI, 669, 389, 334, 114);
        sprUI[5] = new Sprite(texUI, 669, 273, 334, 114);
        sprUI[6] = new Sprite(texUI, 584, 45, 436, 160);
        sprUI[7] = new Sprite(texUI, 630, 5, 392, 34);
        sprUI[8] = new Sprite(texUI, 619, 2, 1, 22);
        sprUI[9] = new Sprite(texUI, 557, 909, 466, 112);
        sprUI[10] = new Sprite(texUI, 492, 409, 84, 84);
        sprUI[11] = new Sprite(texUI, 584, 409, 84, 84);
        sprUI[12] = new Sprite(texUI, 456, 288, 96, 98);
        sprUI[13] = new Sprite(texUI, 425, 400, 62, 64);
        sprUI[14] = new Sprite(texUI, 368, 300, 54, 722);
        sprUI[15] = new Sprite(texUI, 317, 328, 50, 694);
        sprUI[16] = new Sprite(texUI, 152, 682, 160, 338);
        sprUI[17] = new Sprite(texUI, 317, 150, 262, 48);
        sprUI[18] = new Sprite(texUI, 88, 773, 64, 46);
        sprUI[19] = new Sprite(texUI, 90, 704, 62, 68);
        sprUI[20] = new Sprite(texUI, 227, 149, 88, 88);
        sprUI[21] = new Sprite(texUI, 227, 238, 88, 88);
        sprUI[22] = new Sprite(texUI, 227, 324, 88, 88);
        sprUI[23] = new Sprite(texUI, 227, 412, 88, 88);
        sprUI[24] = new Sprite(texUI, 227, 502, 88, 88);
        sprUI[25] = new Sprite(texUI, 227, 593, 88, 88);
        sprUI[26] = new Sprite(texUI, 555, 275, 114, 118);
        sprUI[27] = new Sprite(texUI, 427, 624, 272, 40);
        sprUI[28] = new Sprite(texUI, 427, 668, 68, 68);
        sprUI[29] = new Sprite(texUI, 502, 669, 68, 68);
        sprUI[30] = new Sprite(texUI, 583, 734, 440, 66);
        sprUI[31] = new Sprite(texUI, 583, 666, 440, 66);
        sprUI[32] = new Sprite(texUI, 453, 289, 97, 99);
        sprUI[33] = new Sprite(texUI, 88, 606, 76, 26);
        sprUI[34] = new Sprite(texUI, 495, 206, 264, 62);
        sprUI[35] = new Sprite(texUI, 759, 206, 264, 62);
        sprUI[36] = new Sprite(texUI, 87, 672, 64, 30);
        sprUI[37] = new Sprite(texUI, 428, 741, 88, 88);
        sprUI[38] = new Sprite(texUI, 700, 624, 215, 33);
        sprUI[39] = new Sprite(texUI, 434, 902, 114, 118);
        sprUI[40] = new Sprite(texUI, 87, 958, 64, 64);
        sprUI[41] = new Sprite(texUI, 88, 774, 60, 64);
        sprUI[42] = new Sprite(texUI, 88, 842, 60, 64);
        sprUI[43] = new Sprite(texUI, 428, 535, 88, 40);
        sprUI[44] = new Sprite(texUI, 428, 578, 88, 40);
        sprUI[45] = new Sprite(texUI, 167, 560, 50, 44);
        sprUI[46] = new Sprite(texUI, 434, 300, 18, 68);
        sprUI[47] = new Sprite(texUI, 567, 2, 36, 22);
        sprUI[48] = new Sprite(texUI, 126, 429, 36, 36);
        sprUI[49] = new Sprite(texUI, 169, 254, 36, 36);
        sprUI[50] = new Sprite(texUI, 317, 198, 88, 88);
        sprUI[51] = new Sprite(texUI, 407, 198, 88, 88);
        sprUI[52] = new Sprite(texUI, 4, 760, 60, 262);
        sprUI[53] = new Sprite(texUI, 120, 140, 452, 7);
        sprUI[54] = new Sprite(texUI, 52, 22, 17, 34);
        sprUI[55] = new Sprite(texUI, 129, 153, 96, 32);
        sprUI[56] = new Sprite(texUI, 44, 186, 180, 32);
        sprUI[57] = new Sprite(texUI, 70, 219, 153, 32);
        sprUI[58] = new Sprite(texUI, 423, 832, 160, 68);
        sprUI[59] = new Sprite(texUI, 47, 154, 20, 30);
        sprUI[60] = new Sprite(texUI, 2, 3, 49, 66);
        sprUI[61] = new Sprite(texUI, 2, 84, 46, 68);
        sprUI[62] = new Sprite(texUI, 10, 158, 26, 56);
        sprUI[63] = new Sprite(texUI, 115, 252, 30, 30);
        sprUI[64] = new Sprite(texUI, 88, 332, 80, 74);
        sprUI[65] = new Sprite(texUI, 167, 295, 58, 58);
        sprUI[66] = new Sprite(texUI, 167, 355, 58, 58);
        sprUI[67] = new Sprite(texUI, 167, 535, 58, 58);
        sprUI[68] = new Sprite(texUI, 120, 285, 44, 44);
        sprUI[69] = new Sprite(texUI, 85, 285, 32, 44);
        sprUI[70] = new Sprite(texUI, 48, 285, 32, 44);
        sprUI[71] = new Sprite(texUI, 1, 285, 44, 44);
        sprUI[72] = new Sprite(texUI, 2, 332, 84, 84);
        sprUI[73] = new Sprite(texUI, 34, 221, 30, 54);
        sprUI[74] = new Sprite(texUI, 3, 219, 28, 28);
        sprUI[75] = new Sprite(texUI, 605, 14, 10, 10);
        sprUI[76] = new Sprite(texUI, 815, 7, 10, 10);
        sprUI[77] = new Sprite(texUI, 6, 421, 114, 50);
        sprUI[78] = new Sprite(texUI, 6, 474, 152, 48);
        sprUI[79] = new Sprite(texUI, 6, 525, 156, 42);
        sprUI[80] = new Sprite(texUI, 6, 568, 156, 36);

        sprWhite = new Sprite(texUI, 610, 16, 2, 2);
        sprBlack = new Sprite(texUI, 610, 4, 2, 2);

        texBoard = new Texture(game, "board.png");
        sprBoard[0] = new Sprite(texBoard, 325, 310, 696, 696);
        sprBoard[1] = new Sprite(texBoard, 1, 615, 320, 400);
        sprBoard[2] = new Sprite(texBoard, 1, 905, 320, 110);
        sprBoard[3] = new Sprite(texBoard, 10, 425, 86, 86);
        sprBoard[4] = new Sprite(texBoard, 100, 425, 86, 86);
        sprBoard[5] = new Sprite(texBoard, 10, 520, 86, 86);
        sprBoard[6] = new Sprite(texBoard, 100, 520, 86, 86);
        sprBoard[7] = new Sprite(texBoard, 311, 515, 22, 22);
        sprBoard[8] = new Sprite(texBoard, 317, 542, 10, 10);
        sprBoard[9] = new Sprite(texBoard, 10, 515, 22, 22);
        sprBoard[10] = new Sprite(texBoard, 10, 350, 70, 70);
        sprBoard[11] = new Sprite(texBoard, 10, 430, 70, 70);
        sprBoard[12] = new Sprite(texBoard, 45, 585, 10, 10);
        sprBoard[13] = new Sprite(texBoard, 10, 585, 22, 22);
        sprBoard[14] = new Sprite(texBoard, 75, 575, 145, 34);
        sprBoard[15] = new Sprite(texBoard, 75, 535, 145, 34);
        sprBoard[16] = new Sprite(texBoard, 755, 190, 265, 115);
        // The same country check is made again here; only entries 17 and 18 of sprBoard differ by
        // locale, taking different regions and sizes.
        if (Locale.getDefault().getCountry().equalsIgnoreCase("jp")) {
            sprBoard[17] = new Sprite(texBoard, 180, 190, 138, 72);
            sprBoard[18] = new Sprite(texBoard, 180, 265, 138, 72);
        } else {
            sprBoard[17] = new Sprite(texBoard, 555, 190, 196, 57);
            sprBoard[18] = new Sprite(texBoard, 415, 250, 333, 54);
        }
        sprBoard[19] = new Sprite(texBoard, 187, 347, 118, 118);
        sprBoard[20] = new Sprite(texBoard, 88, 347, 90, 90);
        sprBoard[21] = new Sprite(texBoard, 11, 335, 169, 1);
        sprStellaPoint = new Sprite(texBoard, 47, 573, 6, 6);

        // Stone Sprint Setting Start !!
        texStone = new Texture(game, "stone.png");

        // The first number after the texture steps by 85 from 5, so i = 11 gives 940; the other
        // numbers stay fixed.
        for( i = 0 ; i < 12; i++ )
            sprBackBoard[i] = new Sprite(texStone, 5 + i*85, 5, 80, 102);

        sprPrisonBackBoard[0] = new Sprite(texStone, 5, 112, 80, 102);
        sprPrisonBackBoard[1] = new Sprite(texStone, 90, 112, 80, 102);

        // There are three entries stepping by 23 from 175, giving 175, 198 and 221.
        for( i = 0 ; i < 3; i++ )
            sprDirection[i] = new Sprite(texStone, 175 + i*23, 112, 18, 14);

        // i%15 picks one of 15 columns stepping by 65, and i/15 picks one of 4 rows stepping by
        // 81; i = 17 gives 5 + 2*65 = 135 and 219 + 1*81 = 300.
        for( i = 0 ; i < 60; i++ )
        {
            sprStone[i] = new Sprite(texStone, 5 + (i%15)*65, 219 + (i/15)*81, 60, 76);
        }
        sprPrisonPointer = new Sprite(texStone, 179, 988, 31, 21);

        // World
        world = new Texture(game, "world.png");
        // This sprite is cut from texLogo, not from world, so preload must have run before load.
        sprSmallSUD = new Sprite(texLogo, 12, 775, 286, 138);

        // There are 20 entries per row: i%20 steps by 50 and i/20 steps by 38, so 237 entries fill
        // 11 full rows and 17 slots of a twelfth; i = 236 gives 2 + 16*50 = 802 and 2 + 11*38 =
        // 420.
        for ( i=0; i<237; i++ ){
            g_sprWorld[i] = new Sprite(world, 2+(i%20)*50, 2+(i/20)*38, 48, 36);
        }

        // The entries form a 3 by 3 grid at spacing 140 from 600; i = 8 gives 880 for both
        // numbers.
        for ( i=0; i<9; i++ ){
            sprEmoticon[i] = new Sprite(world, 600+(i%3)*140, 600+(i/3)*140, 132, 132);
        }

        sprPopup = new Sprite(world, 250, 600, 343, 82);

        // Effect
        soundClick = game.getAudio().newSound("click.ogg");
        soundAlarm = game.getAudio().newSound("connectPlayer.ogg");
        soundTick = game.getAudio().newSound("tick.ogg");
        soundFanfare = game.getAudio().newSound("fanfare.ogg");
        soundLose = game.getAudio().newSound("lose.ogg");
        soundPopup = game.getAudio().newSound("popup.ogg");
        soundMove = game.getAudio().newSound("move.ogg");
        soundAttck = game.getAudio().newSound("Attack.ogg");
        soundDefend = game.getAudio().newSound("defend.ogg");

        music = game.getAudio().newMusic("OrientalPalace.ogg");
        // A null music skips both setup and playback; reload checks for null the same way.
        if ( music != null ){
            music.setLooping(true);
            music.setVolume(0.1f);
            // The musicDisabled flag only decides whether playback starts now; the music is
            // configured either way.
            if (!GameActivity.mSaveGame.musicDisabled)
                music.play();
        }

    }

    /**
     * Ignores a null sound and plays with argument 1.f only while soundDisabled is false; the flag
     * is read on each call, so a settings change applies to the next sound.
     */
    public static void playSound(Sound sound) {
        if (sound != null) {
            if (!GameActivity.mSaveGame.soundDisabled)
            {
                sound.play(1.f);
            }
        }
    }

    /**
     * Loads logo.png and its sprites and must come before load, which reads texLogo.
     * sprAppIcons[0] is a separate region, and entries 1 to 24 come from a grid of 13 per row
     * stepping by 78; i = 23 lands in slot 24 at 6 + 10*78 = 786 and 6 + 1*78 = 84.
     */
    public static void preload(GLGame glGame) {
        texLogo = new Texture(glGame, "logo.png");

        sprLoadingWhite = new Sprite(texLogo, 307, 937, 2, 2);
        sprSUD = new Sprite(texLogo, 12, 775, 286, 170);

        sprAppIcons[0] = new Sprite(texLogo, 10, 950, 302, 72);
        for ( int i=0; i<24; i++ )
            sprAppIcons[1+i] = new Sprite(texLogo, 6+(i%13)*78, 6+(i/13)*78, 72, 72);
    }

    /**
     * Each texture is reloaded only if it has already been created, so after preload alone only
     * texLogo is reloaded.
     */
    public static void reload() {
        if ( texBoard != null ) texBoard.reload();
        if ( texUI != null ) texUI.reload();
        if ( texStone != null ) texStone.reload();
        if ( world != null ) world.reload();
        if ( texLogo != null ) texLogo.reload();

        // Restarts music only when it exists and musicDisabled is false; the sound setting plays
        // no part here.
        if ( music != null && !GameActivity.mSaveGame.musicDisabled )
            music.play();
    }
}
