/*
 * Translates an Android KeyEvent key code into the integer sent for the remote device, through one
 * stateless static lookup. Codes with no case throw UnsupportedKeyException, so callers must catch
 * it to skip keys the device cannot take. Results range from 1 (KEYCODE_ESCAPE) to 464
 * (KEYCODE_FUNCTION). No two Android keys share a result except the two mute keys.
 */
package com.welrenix.remote.client;

import android.view.KeyEvent;

public class KeyCodeMapper
{

    /**
     * The input is the raw key code, with no meta state applied: a shifted letter returns the same
     * value as the plain one, and Shift arrives as its own key (42 left, 54 right).
     */
    public static int toKeyCode(int androidKeyCode)
            throws UnsupportedKeyException
    {
        // mute keys fall through with this value
        int deviceKeyCode = 113;
        switch (androidKeyCode) {
            // Home, back and call give 172, 158 and 169; consecutive Android codes do not map to
            // consecutive results.
            case KeyEvent.KEYCODE_HOME://3
                deviceKeyCode = 172;
                break;
            case KeyEvent.KEYCODE_BACK://4
                deviceKeyCode = 158;
                break;
            case KeyEvent.KEYCODE_CALL://5
                deviceKeyCode = 169;
                break;
            // KEYCODE_1 to KEYCODE_9 give 2 to 10 in order, and KEYCODE_0 gives 11, so 0 sorts
            // after 9. Example: KEYCODE_5 (12) returns 6.
            case KeyEvent.KEYCODE_0://7
                deviceKeyCode = 11;
                break;
            case KeyEvent.KEYCODE_1://8
                deviceKeyCode = 2;
                break;
            case KeyEvent.KEYCODE_2://9
                deviceKeyCode = 3;
                break;
            case KeyEvent.KEYCODE_3://10
                deviceKeyCode = 4;
                break;
            case KeyEvent.KEYCODE_4://11
                deviceKeyCode = 5;
                break;
            case KeyEvent.KEYCODE_5://12
                deviceKeyCode = 6;
                break;
            case KeyEvent.KEYCODE_6://13
                deviceKeyCode = 7;
                break;
            case KeyEvent.KEYCODE_7://14
                deviceKeyCode = 8;
                break;
            case KeyEvent.KEYCODE_8://15
                deviceKeyCode = 9;
                break;
            case KeyEvent.KEYCODE_9://16
                deviceKeyCode = 10;
                break;
            // The arrows are not consecutive: up 103, left 105, right 106, down 108. Home 102,
            // page up 104, end 107 and page down 109 fill the gaps, and insert 110 and forward
            // delete 111 follow, making 102 to 111 one block.
            case KeyEvent.KEYCODE_DPAD_UP://19
                deviceKeyCode = 103;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://20
                deviceKeyCode = 108;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://21
                deviceKeyCode = 105;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://22
                deviceKeyCode = 106;
                break;
            // Up and down give 115 and 114; the mute keys keep the initial 113, so the three
            // volume keys occupy 113 to 115.
            case KeyEvent.KEYCODE_VOLUME_UP://24
                deviceKeyCode = 115;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://25
                deviceKeyCode = 114;
                break;
            case KeyEvent.KEYCODE_POWER://26
                deviceKeyCode = 116;
                break;
            case KeyEvent.KEYCODE_CAMERA://27
                deviceKeyCode = 212;
                break;
            // Letters do not follow the alphabet. Q W E R T Y U I O P give 16 to 25 in that
            // sequence, A S D F G H J K L give 30 to 38, and Z X C V B N M give 44 to 50. Example:
            // KEYCODE_A returns 30 and KEYCODE_B returns 48.
            case KeyEvent.KEYCODE_A://29
                deviceKeyCode = 30;
                break;
            case KeyEvent.KEYCODE_B://30
                deviceKeyCode = 48;
                break;
            case KeyEvent.KEYCODE_C://31
                deviceKeyCode = 46;
                break;
            case KeyEvent.KEYCODE_D://32
                deviceKeyCode = 32;
                break;
            case KeyEvent.KEYCODE_E://33
                deviceKeyCode = 18;
                break;
            case KeyEvent.KEYCODE_F://34
                deviceKeyCode = 33;
                break;
            case KeyEvent.KEYCODE_G://35
                deviceKeyCode = 34;
                break;
            case KeyEvent.KEYCODE_H://36
                deviceKeyCode = 35;
                break;
            case KeyEvent.KEYCODE_I://37
                deviceKeyCode = 23;
                break;
            case KeyEvent.KEYCODE_J://38
                deviceKeyCode = 36;
                break;
            case KeyEvent.KEYCODE_K://39
                deviceKeyCode = 37;
                break;
            case KeyEvent.KEYCODE_L://40
                deviceKeyCode = 38;
                break;
            case KeyEvent.KEYCODE_M://41
                deviceKeyCode = 50;
                break;
            case KeyEvent.KEYCODE_N://42
                deviceKeyCode = 49;
                break;
            case KeyEvent.KEYCODE_O://43
                deviceKeyCode = 24;
                break;
            case KeyEvent.KEYCODE_P://44
                deviceKeyCode = 25;
                break;
            case KeyEvent.KEYCODE_Q://45
                deviceKeyCode = 16;
                break;
            case KeyEvent.KEYCODE_R://46
                deviceKeyCode = 19;
                break;
            case KeyEvent.KEYCODE_S://47
                deviceKeyCode = 31;
                break;
            case KeyEvent.KEYCODE_T://48
                deviceKeyCode = 20;
                break;
            case KeyEvent.KEYCODE_U://49
                deviceKeyCode = 22;
                break;
            case KeyEvent.KEYCODE_V://50
                deviceKeyCode = 47;
                break;
            case KeyEvent.KEYCODE_W://51
                deviceKeyCode = 17;
                break;
            case KeyEvent.KEYCODE_X://52
                deviceKeyCode = 45;
                break;
            case KeyEvent.KEYCODE_Y://53
                deviceKeyCode = 21;
                break;
            case KeyEvent.KEYCODE_Z://54
                deviceKeyCode = 44;
                break;
            // Comma 51, period 52 and slash 53 continue directly after M at 50.
            case KeyEvent.KEYCODE_COMMA://55
                deviceKeyCode = 51;
                break;
            case KeyEvent.KEYCODE_PERIOD://56
                deviceKeyCode = 52;
                break;
            // Left and right modifiers get different values, so the side stays visible in the
            // result: alt 56/100, shift 42/54, ctrl 29/97, meta 125/126.
            case KeyEvent.KEYCODE_ALT_LEFT://57
                deviceKeyCode = 56;
                break;
            case KeyEvent.KEYCODE_ALT_RIGHT://58
                deviceKeyCode = 100;
                break;
            case KeyEvent.KEYCODE_SHIFT_LEFT://59
                deviceKeyCode = 42;
                break;
            case KeyEvent.KEYCODE_SHIFT_RIGHT://60
                deviceKeyCode = 54;
                break;
            case KeyEvent.KEYCODE_TAB://61
                deviceKeyCode = 15;
                break;
            case KeyEvent.KEYCODE_SPACE://62
                deviceKeyCode = 57;
                break;
            case KeyEvent.KEYCODE_EXPLORER://64
                deviceKeyCode = 150;
                break;
            case KeyEvent.KEYCODE_ENVELOPE://65
                deviceKeyCode = 155;
                break;
            // KEYCODE_ENTER returns 28 while KEYCODE_NUMPAD_ENTER returns 96, so the two Enter
            // keys stay distinct.
            case KeyEvent.KEYCODE_ENTER://66
                deviceKeyCode = 28;
                break;
            // KEYCODE_DEL (backspace) returns 14 and KEYCODE_FORWARD_DEL returns 111.
            case KeyEvent.KEYCODE_DEL://67
                deviceKeyCode = 14;
                break;
            case KeyEvent.KEYCODE_GRAVE://68
                deviceKeyCode = 41;
                break;
            // Minus 12 and equals 13 follow KEYCODE_0 at 11.
            case KeyEvent.KEYCODE_MINUS://69
                deviceKeyCode = 12;
                break;
            case KeyEvent.KEYCODE_EQUALS://70
                deviceKeyCode = 13;
                break;
            // The brackets give 26 and 27, right after P at 25; semicolon 39 and apostrophe 40
            // likewise follow L at 38.
            case KeyEvent.KEYCODE_LEFT_BRACKET://71
                deviceKeyCode = 26;
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET://72
                deviceKeyCode = 27;
                break;
            case KeyEvent.KEYCODE_BACKSLASH://73
                deviceKeyCode = 43;
                break;
            case KeyEvent.KEYCODE_SEMICOLON://74
                deviceKeyCode = 39;
                break;
            case KeyEvent.KEYCODE_APOSTROPHE://75
                deviceKeyCode = 40;
                break;
            case KeyEvent.KEYCODE_SLASH://76
                deviceKeyCode = 53;
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK://79
                deviceKeyCode = 226;
                break;
            case KeyEvent.KEYCODE_MENU://82
                deviceKeyCode = 139;
                break;
            case KeyEvent.KEYCODE_SEARCH://84
                deviceKeyCode = 217;
                break;
            // Play/pause returns 164, separate from play 200 and pause 201, so each of the three
            // Android keys arrives as its own value.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE://85
                deviceKeyCode = 164;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP://86
                deviceKeyCode = 128;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT://87
                deviceKeyCode = 163;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS://88
                deviceKeyCode = 165;
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND://89
                deviceKeyCode = 168;
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD://90
                deviceKeyCode = 208;
                break;
            // Both mute codes return the initial 113, so an assignment here would change both at
            // once.
            case KeyEvent.KEYCODE_MUTE://91
            case KeyEvent.KEYCODE_VOLUME_MUTE://164
                break;
            case KeyEvent.KEYCODE_PAGE_UP://92
                deviceKeyCode = 104;
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN://93
                deviceKeyCode = 109;
                break;
            case KeyEvent.KEYCODE_ESCAPE://111
                deviceKeyCode = 1;
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL://112
                deviceKeyCode = 111;
                break;
            case KeyEvent.KEYCODE_CTRL_LEFT://113
                deviceKeyCode = 29;
                break;
            case KeyEvent.KEYCODE_CTRL_RIGHT://114
                deviceKeyCode = 97;
                break;
            // The lock keys give caps 58, num 69 and scroll 70.
            case KeyEvent.KEYCODE_CAPS_LOCK://115
                deviceKeyCode = 58;
                break;
            case KeyEvent.KEYCODE_SCROLL_LOCK://116
                deviceKeyCode = 70;
                break;
            case KeyEvent.KEYCODE_META_LEFT://117
                deviceKeyCode = 125;
                break;
            case KeyEvent.KEYCODE_META_RIGHT://118
                deviceKeyCode = 126;
                break;
            // FUNCTION returns 464, the largest result. Results above 255 come only from FUNCTION,
            // INFO, CHANNEL_UP/DOWN, ZOOM_IN/OUT, TV, GUIDE, DVR, LANGUAGE_SWITCH, CONTACTS and
            // CALENDAR; none of them fits in one unsigned byte.
            case KeyEvent.KEYCODE_FUNCTION://119
                deviceKeyCode = 464;
                break;
            case KeyEvent.KEYCODE_SYSRQ://120
                deviceKeyCode = 99;
                break;
            case KeyEvent.KEYCODE_BREAK://121
                deviceKeyCode = 119;
                break;
            case KeyEvent.KEYCODE_MOVE_HOME://122
                deviceKeyCode = 102;
                break;
            case KeyEvent.KEYCODE_MOVE_END://123
                deviceKeyCode = 107;
                break;
            case KeyEvent.KEYCODE_INSERT://124
                deviceKeyCode = 110;
                break;
            case KeyEvent.KEYCODE_FORWARD://125
                deviceKeyCode = 159;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY://126
                deviceKeyCode = 200;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE://127
                deviceKeyCode = 201;
                break;
            // Close 160 and eject 161 are adjacent; record returns 167.
            case KeyEvent.KEYCODE_MEDIA_CLOSE://128
                deviceKeyCode = 160;
                break;
            case KeyEvent.KEYCODE_MEDIA_EJECT://129
                deviceKeyCode = 161;
                break;
            case KeyEvent.KEYCODE_MEDIA_RECORD://130
                deviceKeyCode = 167;
                break;
            // F1 to F10 give 59 to 68 in order, but F11 and F12 jump to 87 and 88. Example: F10
            // returns 68 and F11 returns 87.
            case KeyEvent.KEYCODE_F1://131
                deviceKeyCode = 59;
                break;
            case KeyEvent.KEYCODE_F2://132
                deviceKeyCode = 60;
                break;
            case KeyEvent.KEYCODE_F3://133
                deviceKeyCode = 61;
                break;
            case KeyEvent.KEYCODE_F4://134
                deviceKeyCode = 62;
                break;
            case KeyEvent.KEYCODE_F5://135
                deviceKeyCode = 63;
                break;
            case KeyEvent.KEYCODE_F6://136
                deviceKeyCode = 64;
                break;
            case KeyEvent.KEYCODE_F7://137
                deviceKeyCode = 65;
                break;
            case KeyEvent.KEYCODE_F8://138
                deviceKeyCode = 66;
                break;
            case KeyEvent.KEYCODE_F9://139
                deviceKeyCode = 67;
                break;
            case KeyEvent.KEYCODE_F10://140
                deviceKeyCode = 68;
                break;
            case KeyEvent.KEYCODE_F11://141
                deviceKeyCode = 87;
                break;
            case KeyEvent.KEYCODE_F12://142
                deviceKeyCode = 88;
                break;
            case KeyEvent.KEYCODE_NUM_LOCK://143
                deviceKeyCode = 69;
                break;
            // Numpad digits are not in digit order. 7, 8, 9 give 71 to 73; 4, 5, 6 give 75 to 77;
            // 1, 2, 3 give 79 to 81; and 0 gives 82. Subtract 74, add 78 and dot 83 fill the gaps.
            // Example: NUMPAD_0 returns 82.
            case KeyEvent.KEYCODE_NUMPAD_0://144
                deviceKeyCode = 82;
                break;
            case KeyEvent.KEYCODE_NUMPAD_1://145
                deviceKeyCode = 79;
                break;
            case KeyEvent.KEYCODE_NUMPAD_2://146
                deviceKeyCode = 80;
                break;
            case KeyEvent.KEYCODE_NUMPAD_3://147
                deviceKeyCode = 81;
                break;
            case KeyEvent.KEYCODE_NUMPAD_4://148
                deviceKeyCode = 75;
                break;
            case KeyEvent.KEYCODE_NUMPAD_5://149
                deviceKeyCode = 76;
                break;
            case KeyEvent.KEYCODE_NUMPAD_6://150
                deviceKeyCode = 77;
                break;
            case KeyEvent.KEYCODE_NUMPAD_7://151
                deviceKeyCode = 71;
                break;
            case KeyEvent.KEYCODE_NUMPAD_8://152
                deviceKeyCode = 72;
                break;
            case KeyEvent.KEYCODE_NUMPAD_9://153
                deviceKeyCode = 73;
                break;
            // Divide 98 and multiply 55 fall outside the 71 to 83 numpad block.
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE://154
                deviceKeyCode = 98;
                break;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY://155
                deviceKeyCode = 55;
                break;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT://156
                deviceKeyCode = 74;
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD://157
                deviceKeyCode = 78;
                break;
            case KeyEvent.KEYCODE_NUMPAD_DOT://158
                deviceKeyCode = 83;
                break;
            // Numpad comma 95 and enter 96 are adjacent; numpad equals 117 and the parentheses
            // 179/180 stand apart.
            case KeyEvent.KEYCODE_NUMPAD_COMMA://159
                deviceKeyCode = 95;
                break;
            case KeyEvent.KEYCODE_NUMPAD_ENTER://160
                deviceKeyCode = 96;
                break;
            case KeyEvent.KEYCODE_NUMPAD_EQUALS://161
                deviceKeyCode = 117;
                break;
            case KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN://162
                deviceKeyCode = 179;
                break;
            case KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN://163
                deviceKeyCode = 180;
                break;
            case KeyEvent.KEYCODE_INFO://165
                deviceKeyCode = 358;
                break;
            // Channel and zoom each return consecutive pairs, with up or in first: 402/403 and
            // 418/419.
            case KeyEvent.KEYCODE_CHANNEL_UP://166
                deviceKeyCode = 402;
                break;
            case KeyEvent.KEYCODE_CHANNEL_DOWN://167
                deviceKeyCode = 403;
                break;
            case KeyEvent.KEYCODE_ZOOM_IN://168
                deviceKeyCode = 418;
                break;
            case KeyEvent.KEYCODE_ZOOM_OUT://169
                deviceKeyCode = 419;
                break;
            case KeyEvent.KEYCODE_TV://170
                deviceKeyCode = 377;
                break;
            case KeyEvent.KEYCODE_GUIDE://172
                deviceKeyCode = 362;
                break;
            case KeyEvent.KEYCODE_DVR://173
                deviceKeyCode = 366;
                break;
            case KeyEvent.KEYCODE_BOOKMARK://174
                deviceKeyCode = 156;
                break;
            case KeyEvent.KEYCODE_APP_SWITCH://187
                deviceKeyCode = 127;
                break;
            case KeyEvent.KEYCODE_LANGUAGE_SWITCH://204
                deviceKeyCode = 368;
                break;
            case KeyEvent.KEYCODE_CONTACTS://207
                deviceKeyCode = 429;
                break;
            case KeyEvent.KEYCODE_CALENDAR://208
                deviceKeyCode = 397;
                break;
            case KeyEvent.KEYCODE_MUSIC://209
                deviceKeyCode = 171;
                break;
            case KeyEvent.KEYCODE_CALCULATOR://210
                deviceKeyCode = 140;
                break;
            // Only ZENKAKU_HANKAKU, HENKAN and KATAKANA_HIRAGANA have cases among the Japanese
            // input keys; others, such as KEYCODE_MUHENKAN, reach the default.
            case KeyEvent.KEYCODE_ZENKAKU_HANKAKU://211
                deviceKeyCode = 85;
                break;
            case KeyEvent.KEYCODE_HENKAN://214
                deviceKeyCode = 92;
                break;
            case KeyEvent.KEYCODE_KATAKANA_HIRAGANA://215
                deviceKeyCode = 93;
                break;
            // Any code without a case throws, for example KEYCODE_DPAD_CENTER, KEYCODE_STAR or a
            // negative value; the exception receives the Android code unchanged.
            default:
                throw new UnsupportedKeyException(androidKeyCode);
        }
        return deviceKeyCode;
    }
}
