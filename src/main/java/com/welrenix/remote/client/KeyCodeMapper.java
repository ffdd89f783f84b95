package com.welrenix.remote.client;

import android.view.KeyEvent;

/**
 * Static lookup from Android KeyEvent key codes to the integer codes this client sends for a key.
 * Each case picks one fixed number. There is no formula behind the table, so each new key needs
 * its own case.
 */
public class KeyCodeMapper
{

    /**
     * Returns the code for androidKeyCode, or throws UnsupportedKeyException for any Android code
     * without a case. No supported key ever gets a made-up value. The outputs here run from 1 up
     * to 464, so they don't fit in a single byte.
     */
    public static int toKeyCode(int androidKeyCode)
            throws UnsupportedKeyException
    {
        // mute keys fall through with this value
        int w32keycode = 113;
        // The case labels are the KeyEvent constants, with their numeric values noted after each.
        // The Android values have gaps, such as 6, 17, 18, 23, 28 and 63, and a code in a gap hits
        // the default branch.
        switch (androidKeyCode) {
            case KeyEvent.KEYCODE_HOME://3
                w32keycode = 172;
                break;
            case KeyEvent.KEYCODE_BACK://4
                w32keycode = 158;
                break;
            case KeyEvent.KEYCODE_CALL://5
                w32keycode = 169;
                break;
            // The digit keys are not in numeric order on the output side. KEYCODE_0 (7) gives 11
            // while KEYCODE_1 (8) gives 2, so 0 comes after 9 rather than before 1.
            case KeyEvent.KEYCODE_0://7
                w32keycode = 11;
                break;
            case KeyEvent.KEYCODE_1://8
                w32keycode = 2;
                break;
            case KeyEvent.KEYCODE_2://9
                w32keycode = 3;
                break;
            case KeyEvent.KEYCODE_3://10
                w32keycode = 4;
                break;
            case KeyEvent.KEYCODE_4://11
                w32keycode = 5;
                break;
            case KeyEvent.KEYCODE_5://12
                w32keycode = 6;
                break;
            case KeyEvent.KEYCODE_6://13
                w32keycode = 7;
                break;
            case KeyEvent.KEYCODE_7://14
                w32keycode = 8;
                break;
            case KeyEvent.KEYCODE_8://15
                w32keycode = 9;
                break;
            case KeyEvent.KEYCODE_9://16
                w32keycode = 10;
                break;
            case KeyEvent.KEYCODE_DPAD_UP://19
                w32keycode = 103;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://20
                w32keycode = 108;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://21
                w32keycode = 105;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://22
                w32keycode = 106;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP://24
                w32keycode = 115;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://25
                w32keycode = 114;
                break;
            case KeyEvent.KEYCODE_POWER://26
                w32keycode = 116;
                break;
            case KeyEvent.KEYCODE_CAMERA://27
                w32keycode = 212;
                break;
            // Letter outputs do not follow the alphabet. For example, A (29) gives 30, B (30)
            // gives 48 and C (31) gives 46, so no offset from the Android code can replace these
            // cases.
            case KeyEvent.KEYCODE_A://29
                w32keycode = 30;
                break;
            case KeyEvent.KEYCODE_B://30
                w32keycode = 48;
                break;
            case KeyEvent.KEYCODE_C://31
                w32keycode = 46;
                break;
            case KeyEvent.KEYCODE_D://32
                w32keycode = 32;
                break;
            case KeyEvent.KEYCODE_E://33
                w32keycode = 18;
                break;
            case KeyEvent.KEYCODE_F://34
                w32keycode = 33;
                break;
            case KeyEvent.KEYCODE_G://35
                w32keycode = 34;
                break;
            case KeyEvent.KEYCODE_H://36
                w32keycode = 35;
                break;
            case KeyEvent.KEYCODE_I://37
                w32keycode = 23;
                break;
            case KeyEvent.KEYCODE_J://38
                w32keycode = 36;
                break;
            case KeyEvent.KEYCODE_K://39
                w32keycode = 37;
                break;
            case KeyEvent.KEYCODE_L://40
                w32keycode = 38;
                break;
            case KeyEvent.KEYCODE_M://41
                w32keycode = 50;
                break;
            case KeyEvent.KEYCODE_N://42
                w32keycode = 49;
                break;
            case KeyEvent.KEYCODE_O://43
                w32keycode = 24;
                break;
            case KeyEvent.KEYCODE_P://44
                w32keycode = 25;
                break;
            case KeyEvent.KEYCODE_Q://45
                w32keycode = 16;
                break;
            case KeyEvent.KEYCODE_R://46
                w32keycode = 19;
                break;
            case KeyEvent.KEYCODE_S://47
                w32keycode = 31;
                break;
            case KeyEvent.KEYCODE_T://48
                w32keycode = 20;
                break;
            case KeyEvent.KEYCODE_U://49
                w32keycode = 22;
                break;
            case KeyEvent.KEYCODE_V://50
                w32keycode = 47;
                break;
            case KeyEvent.KEYCODE_W://51
                w32keycode = 17;
                break;
            case KeyEvent.KEYCODE_X://52
                w32keycode = 45;
                break;
            case KeyEvent.KEYCODE_Y://53
                w32keycode = 21;
                break;
            case KeyEvent.KEYCODE_Z://54
                w32keycode = 44;
                break;
            case KeyEvent.KEYCODE_COMMA://55
                w32keycode = 51;
                break;
            case KeyEvent.KEYCODE_PERIOD://56
                w32keycode = 52;
                break;
            // Left and right modifier keys map to different values. ALT_LEFT gives 56 and
            // ALT_RIGHT gives 100, so the two sides stay distinguishable.
            case KeyEvent.KEYCODE_ALT_LEFT://57
                w32keycode = 56;
                break;
            case KeyEvent.KEYCODE_ALT_RIGHT://58
                w32keycode = 100;
                break;
            case KeyEvent.KEYCODE_SHIFT_LEFT://59
                w32keycode = 42;
                break;
            case KeyEvent.KEYCODE_SHIFT_RIGHT://60
                w32keycode = 54;
                break;
            case KeyEvent.KEYCODE_TAB://61
                w32keycode = 15;
                break;
            case KeyEvent.KEYCODE_SPACE://62
                w32keycode = 57;
                break;
            case KeyEvent.KEYCODE_EXPLORER://64
                w32keycode = 150;
                break;
            case KeyEvent.KEYCODE_ENVELOPE://65
                w32keycode = 155;
                break;
            case KeyEvent.KEYCODE_ENTER://66
                w32keycode = 28;
                break;
            case KeyEvent.KEYCODE_DEL://67
                w32keycode = 14;
                break;
            case KeyEvent.KEYCODE_GRAVE://68
                w32keycode = 41;
                break;
            case KeyEvent.KEYCODE_MINUS://69
                w32keycode = 12;
                break;
            case KeyEvent.KEYCODE_EQUALS://70
                w32keycode = 13;
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET://71
                w32keycode = 26;
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET://72
                w32keycode = 27;
                break;
            case KeyEvent.KEYCODE_BACKSLASH://73
                w32keycode = 43;
                break;
            case KeyEvent.KEYCODE_SEMICOLON://74
                w32keycode = 39;
                break;
            case KeyEvent.KEYCODE_APOSTROPHE://75
                w32keycode = 40;
                break;
            case KeyEvent.KEYCODE_SLASH://76
                w32keycode = 53;
                break;
            // KEYCODE_HEADSETHOOK gets its own value here. It does not share the media play/pause
            // value.
            case KeyEvent.KEYCODE_HEADSETHOOK://79
                w32keycode = 226;
                break;
            case KeyEvent.KEYCODE_MENU://82
                w32keycode = 139;
                break;
            case KeyEvent.KEYCODE_SEARCH://84
                w32keycode = 217;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE://85
                w32keycode = 164;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP://86
                w32keycode = 128;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT://87
                w32keycode = 163;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS://88
                w32keycode = 165;
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND://89
                w32keycode = 168;
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD://90
                w32keycode = 208;
                break;
            // These two cases have no assignment of their own, so both KEYCODE_MUTE (91) and
            // KEYCODE_VOLUME_MUTE (164) return the initial 113. Changing that initial value
            // changes the mute mapping. Adding an assignment here would also affect both keys.
            case KeyEvent.KEYCODE_MUTE://91
            case KeyEvent.KEYCODE_VOLUME_MUTE://164
                break;
            case KeyEvent.KEYCODE_PAGE_UP://92
                w32keycode = 104;
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN://93
                w32keycode = 109;
                break;
            case KeyEvent.KEYCODE_ESCAPE://111
                w32keycode = 1;
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL://112
                w32keycode = 111;
                break;
            case KeyEvent.KEYCODE_CTRL_LEFT://113
                w32keycode = 29;
                break;
            case KeyEvent.KEYCODE_CTRL_RIGHT://114
                w32keycode = 97;
                break;
            case KeyEvent.KEYCODE_CAPS_LOCK://115
                w32keycode = 58;
                break;
            case KeyEvent.KEYCODE_SCROLL_LOCK://116
                w32keycode = 70;
                break;
            case KeyEvent.KEYCODE_META_LEFT://117
                w32keycode = 125;
                break;
            case KeyEvent.KEYCODE_META_RIGHT://118
                w32keycode = 126;
                break;
            // KEYCODE_FUNCTION gives 464, the largest output in this table.
            case KeyEvent.KEYCODE_FUNCTION://119
                w32keycode = 464;
                break;
            case KeyEvent.KEYCODE_SYSRQ://120
                w32keycode = 99;
                break;
            case KeyEvent.KEYCODE_BREAK://121
                w32keycode = 119;
                break;
            case KeyEvent.KEYCODE_MOVE_HOME://122
                w32keycode = 102;
                break;
            case KeyEvent.KEYCODE_MOVE_END://123
                w32keycode = 107;
                break;
            case KeyEvent.KEYCODE_INSERT://124
                w32keycode = 110;
                break;
            case KeyEvent.KEYCODE_FORWARD://125
                w32keycode = 159;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY://126
                w32keycode = 200;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE://127
                w32keycode = 201;
                break;
            case KeyEvent.KEYCODE_MEDIA_CLOSE://128
                w32keycode = 160;
                break;
            case KeyEvent.KEYCODE_MEDIA_EJECT://129
                w32keycode = 161;
                break;
            case KeyEvent.KEYCODE_MEDIA_RECORD://130
                w32keycode = 167;
                break;
            case KeyEvent.KEYCODE_F1://131
                w32keycode = 59;
                break;
            case KeyEvent.KEYCODE_F2://132
                w32keycode = 60;
                break;
            case KeyEvent.KEYCODE_F3://133
                w32keycode = 61;
                break;
            case KeyEvent.KEYCODE_F4://134
                w32keycode = 62;
                break;
            case KeyEvent.KEYCODE_F5://135
                w32keycode = 63;
                break;
            case KeyEvent.KEYCODE_F6://136
                w32keycode = 64;
                break;
            case KeyEvent.KEYCODE_F7://137
                w32keycode = 65;
                break;
            case KeyEvent.KEYCODE_F8://138
                w32keycode = 66;
                break;
            case KeyEvent.KEYCODE_F9://139
                w32keycode = 67;
                break;
            case KeyEvent.KEYCODE_F10://140
                w32keycode = 68;
                break;
            case KeyEvent.KEYCODE_F11://141
                w32keycode = 87;
                break;
            case KeyEvent.KEYCODE_F12://142
                w32keycode = 88;
                break;
            case KeyEvent.KEYCODE_NUM_LOCK://143
                w32keycode = 69;
                break;
            // The numpad digits are not in numeric order either. NUMPAD_0 (144) gives 82, NUMPAD_1
            // (145) gives 79, and NUMPAD_7 (151) gives 71.
            case KeyEvent.KEYCODE_NUMPAD_0://144
                w32keycode = 82;
                break;
            case KeyEvent.KEYCODE_NUMPAD_1://145
                w32keycode = 79;
                break;
            case KeyEvent.KEYCODE_NUMPAD_2://146
                w32keycode = 80;
                break;
            case KeyEvent.KEYCODE_NUMPAD_3://147
                w32keycode = 81;
                break;
            case KeyEvent.KEYCODE_NUMPAD_4://148
                w32keycode = 75;
                break;
            case KeyEvent.KEYCODE_NUMPAD_5://149
                w32keycode = 76;
                break;
            case KeyEvent.KEYCODE_NUMPAD_6://150
                w32keycode = 77;
                break;
            case KeyEvent.KEYCODE_NUMPAD_7://151
                w32keycode = 71;
                break;
            case KeyEvent.KEYCODE_NUMPAD_8://152
                w32keycode = 72;
                break;
            case KeyEvent.KEYCODE_NUMPAD_9://153
                w32keycode = 73;
                break;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE://154
                w32keycode = 98;
                break;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY://155
                w32keycode = 55;
                break;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT://156
                w32keycode = 74;
                break;
            case KeyEvent.KEYCODE_NUMPAD_ADD://157
                w32keycode = 78;
                break;
            case KeyEvent.KEYCODE_NUMPAD_DOT://158
                w32keycode = 83;
                break;
            case KeyEvent.KEYCODE_NUMPAD_COMMA://159
                w32keycode = 95;
                break;
            // NUMPAD_ENTER gives 96, which differs from ENTER's 28, so the two Enter keys are
            // reported separately.
            case KeyEvent.KEYCODE_NUMPAD_ENTER://160
                w32keycode = 96;
                break;
            case KeyEvent.KEYCODE_NUMPAD_EQUALS://161
                w32keycode = 117;
                break;
            case KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN://162
                w32keycode = 179;
                break;
            case KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN://163
                w32keycode = 180;
                break;
            // From here on, several outputs are above 255, for example INFO (165) giving 358 and
            // CHANNEL_UP (166) giving 402.
            case KeyEvent.KEYCODE_INFO://165
                w32keycode = 358;
                break;
            case KeyEvent.KEYCODE_CHANNEL_UP://166
                w32keycode = 402;
                break;
            case KeyEvent.KEYCODE_CHANNEL_DOWN://167
                w32keycode = 403;
                break;
            case KeyEvent.KEYCODE_ZOOM_IN://168
                w32keycode = 418;
                break;
            case KeyEvent.KEYCODE_ZOOM_OUT://169
                w32keycode = 419;
                break;
            case KeyEvent.KEYCODE_TV://170
                w32keycode = 377;
                break;
            case KeyEvent.KEYCODE_GUIDE://172
                w32keycode = 362;
                break;
            case KeyEvent.KEYCODE_DVR://173
                w32keycode = 366;
                break;
            case KeyEvent.KEYCODE_BOOKMARK://174
                w32keycode = 156;
                break;
            // KEYCODE_APP_SWITCH (187) gives 127. This sits among the lower outputs even though it
            // comes late in the Android numbering.
            case KeyEvent.KEYCODE_APP_SWITCH://187
                w32keycode = 127;
                break;
            case KeyEvent.KEYCODE_LANGUAGE_SWITCH://204
                w32keycode = 368;
                break;
            case KeyEvent.KEYCODE_CONTACTS://207
                w32keycode = 429;
                break;
            case KeyEvent.KEYCODE_CALENDAR://208
                w32keycode = 397;
                break;
            case KeyEvent.KEYCODE_MUSIC://209
                w32keycode = 171;
                break;
            case KeyEvent.KEYCODE_CALCULATOR://210
                w32keycode = 140;
                break;
            case KeyEvent.KEYCODE_ZENKAKU_HANKAKU://211
                w32keycode = 85;
                break;
            case KeyEvent.KEYCODE_HENKAN://214
                w32keycode = 92;
                break;
            case KeyEvent.KEYCODE_KATAKANA_HIRAGANA://215
                w32keycode = 93;
                break;
            // Every Android code without a case throws, passing the original code into the
            // exception. This includes codes added to KeyEvent after this table.
            default:
                throw new UnsupportedKeyException(androidKeyCode);
        }
        // Only reached from a case that either assigned a value or is one of the mute keys.
        return w32keycode;
    }
}
