import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroScreen implements Drawable {
    GameCanvas game;
    static IntroScreen instance = null;
    boolean fadeInDone;
    Image logoSheet;
    Image introImage;
    byte timer = 0;  // timer for intro delay
    int scrollSpeed;
    int scrollOffset;

    /**
     * State 2 is the first state the intro shows.
     */
    byte state = 2;  // intro state machine
    int[][] spriteRects;  // source rectangles inside the logo sheet

    int stepCounter = 0;      // animation frame counter
    int phaseTimer = 0;       // phase timer
    int scrollY = 0;          // vertical scroll position
    int scrollTarget = 0;     // scroll target destination
    int frameIndex = 0;       // current frame index in intro animation
    boolean titleDone = false;  // title animation finished flag
    int bounce = 0;           // bounce amplitude
    int titleY = 0;           // Y position of sprite 8
    int fadeR = 0;            // fade color red channel
    int fadeG = 0;            // fade color green channel
    int fadeB = 0;            // fade color blue channel
    byte mode = 0;
    Vector storyLines;
    int storyScroll = 0;
    boolean storyFinished = false;

    // Get sprite width from rect data
    int getSpriteWidth(int rectIndex) {
        return spriteRects[rectIndex][2];
    }

    // Get sprite height from rect data
    int getSpriteHeight(int rectIndex) {
        return spriteRects[rectIndex][3];
    }

    // Singleton pattern
    public static IntroScreen getInstance(GameCanvas gameRef) {
        if (instance == null) {
            instance = new IntroScreen(gameRef);
        }

        return instance;
    }

    public IntroScreen(GameCanvas gameRef) {
        game = gameRef;
    }

    public void releaseResources() {
        logoSheet = null;
        introImage = null;
    }

    // Prepare the scrolling story text and the logo animation
    public void initGame() {
        storyLines = null;

        String storyText = "Давным-давно, на материке между человечеством и Господа в Борьба за гегемонию \"Властелин войны\", в конечном счете победу человека, они заменяют кончины господство на континенте в целом. И с этим лицом с Господом после окончания войны между ними. Шесть ведущих человека победа стала героем известного как \"Шесть героев\", и они делают за весь континент мира и процветания, может многое сделать на этом континенте разделено на самых различных регионов и стран. И К герою Аманда Wuyong создан стране \"уоллис царств\". И Джоан Святое Имя западного искусства вещания стране \"ПРИДУМАЙ САМ\". И ключ собрались в родном городе кавалер Вилла в соответствии с установленными \"Рыцари пламени\". Неистовый И место обитания варваров не развивать в \"западных островах\". И Великая Sage Ados прочных знаний о стране \"Это baztan\". И Существует после людей мужественных salins создали \"альянс\". И Mainland календаре 780 лет ... ... И много времени, чтобы сохранить мир на континенте, похоже, сохранится, как и всегда ... ... Иальянса одна, маркиза Сара воротник, является долгосрочной войны с неуместной, но теперь но над слоем темной тревогу. Mingjun быть известно, является ведущей в государственном Farrell поклонение Саре маркиза, с их распределением по кавалер с загадочно исчезла. И месяц спустя Маркиз местонахождении до сих пор неизвестно, хотя в то же время, \"Маркиз мертв\" слухи были, как распространение открытой. Вместе с тем, Маркиз сын был убежден, что его отец-здорова и решили путешествовать поисках пропавших без вести отца. Ферре изобразительных сына, будущего первого кавалер, он начал путешествовать теперь ... ...";
        // Lines are wrapped to 146 pixels, the width of the text area that starts at x 15.
        storyLines = GameMidlet.wrapText(storyText, 146, Font.getFont(0x40, 0, 8));

        storyScroll = 0;
        game.frameDelay = 30;
        game.resetTransition();

        // ========== 初始化 sprite 数据 ==========
        // 格式: { srcX, srcY, width, height }
        spriteRects = new int[][] {
            {0, 0, 15, 29},
            {15, 0, 17, 26},
            {32, 0, 24, 15},
            {32, 15, 29, 16},
            {61, 0, 40, 39},
            {101, 0, 43, 52},
            {0, 31, 33, 31},
            {0, 62, 88, 77},
            {88, 52, 50, 51}
        };

        // ========== 加载资源 ==========
        logoSheet = GameMidlet.loadImage(logoSheet, "/lxs.png");

        // 重置所有状态变量
        stepCounter    = 0;
        phaseTimer     = 0;
        scrollY        = 0;
        // The bottom edge of the logo stops at y 138.
        scrollTarget   = 138;
        frameIndex     = 0;
        titleDone      = false;
        bounce         = 0;
        titleY         = 0;

        // 加载其他图片
        this.loadResources();
    }

    // Load the intro picture and the menu images
    void loadResources() {
        // Load individual images
        introImage = GameMidlet.loadImage(introImage, "/intro.png");
        MenuScreen.bannerImages = new Image[3];
        MenuScreen.titleFrames = new Image[5];
        MenuScreen.logoImages = new Image[3];

        // Images are read one after another from /1.s
        InputStream stream = getClass().getResourceAsStream("/1.s");
            // /1.s is read as one stream with no index, so every image is taken in file order.
            // Reordering these calls would load the wrong images.
            MenuScreen.logoImages[0] = GameMidlet.loadImage(MenuScreen.logoImages[0], 0, stream);
            MenuScreen.titleFrames[3] = GameMidlet.loadImage(MenuScreen.titleFrames[3], 0, stream);
            MenuScreen.titleFrames[2] = GameMidlet.loadImage(MenuScreen.titleFrames[2], 0, stream);
            MenuScreen.titleFrames[1] = GameMidlet.loadImage(MenuScreen.titleFrames[1], 0, stream);
            MenuScreen.titleFrames[0] = GameMidlet.loadImage(MenuScreen.titleFrames[0], 0, stream);
            MenuScreen.bannerImages[1] = GameMidlet.loadImage(MenuScreen.bannerImages[1], 0, stream);
            MenuScreen.bannerImages[0] = GameMidlet.loadImage(MenuScreen.bannerImages[0], 0, stream);
            MenuScreen.particleSheet = GameMidlet.loadImage(MenuScreen.particleSheet, 0, stream);
            MenuScreen.background = GameMidlet.loadImage(MenuScreen.background, 0, stream);

        try {
            stream.close();
        } catch (IOException e) {}

        stream = null;
    }

    public void updateFrame() {
        // Set to -1 by the final black screen (state 5), so the owner is told to move on.
        if (timer == -1)
            GameCanvas.pendingAction = 1;

        // ===== 计时阶段 (state 0) =====
        if (state == 0) {
            if (timer <= 30)
                timer++;
        }
        // ===== 文本滚动阶段 (state 4) =====
        else if (state == 4) {
            // -1 is the end marker set by paintStory. Until then the text scrolls one pixel per
            // tick, and the closing transition starts only once.
            if (storyScroll != -1)
                storyScroll++;
            else if (!storyFinished) {
                storyFinished = true;
                game.resetTransition();
            }
        }
        // ===== 主动画阶段 (state 2) =====
        else if (scrollY < scrollTarget && stepCounter == 0) {
            // 阶段 0: 精灵向下移动
            // scrollY 从 0 增加到 scrollTarget (138)
            if (scrollY + 20 >= scrollTarget)
                frameIndex = 1;  // 接近目标时切换到第 1 帧

            // scrollY is the bottom edge of the sprite. It rises from 0 by 10 per tick until it
            // reaches scrollTarget 138, and frame 1 is shown once it is within 20 of the target.
            scrollY += 10;  // 每帧向下移动 10 像素

        } else if (!titleDone) {
            // 阶段 1: 逐帧切换 frameIndex
            stepCounter++;

            if (stepCounter < 12) {
                // frame 2-5: 每 3 帧换一个
                // stepCounter=0,1,2:   frameIndex=2
                // stepCounter=3,4,5:   frameIndex=3
                // stepCounter=6,7,8:   frameIndex=4
                // stepCounter=9,10,11: frameIndex=5
                frameIndex = (stepCounter / 3) + 2;
            } else if (stepCounter < 15) {
                // frame 6
                if (stepCounter == 12) {
                    // 调整 Y 位置补偿
                    scrollY -= spriteRects[5][3];  // 减去第 5 帧高度 (52)
                    // On the first tick of frame 6, the 52-pixel height of frame 5 is taken off
                    // and 20 is added back, shifting the anchor for the smaller frames.
                    scrollY += 20;                 // 增加 20 像素偏移
                }

                scrollY -= 2;      // 缓慢上升
                frameIndex = 6;

            } else if (stepCounter < 16) {
                // frame 7
                frameIndex = 7;
                scrollY--;         // 继续缓慢上升

                if (stepCounter == 15) {
                    // 阶段 1 完成，准备进入下一阶段
                    titleDone = true;
                    titleY = scrollY - 10;  // 第 8 帧的起始 Y 坐标
                    // stepCounter restarts at 1 for the bounce phase, and bounce starts at 10.
                    stepCounter = 1;        // 重置步数计数
                    bounce = 10;            // 初始化反弹速度
                }
            }
        }
        // ===== 阶段 2: 反弹动画 =====
        else if (fadeR == 0) {
            stepCounter++;

            if (stepCounter < 20) {
                // 反弹效果（更新 titleY）
                if (stepCounter / 2 % 2 == 0) {
                    titleY += bounce / 2;  // 向下反弹
                    bounce--;              // 反弹力衰减
                } else {
                    titleY -= bounce / 2;  // 向上反弹
                    bounce--;              // 反弹力衰减
                }

                // At tick 13 the bounce ends. Setting the colour to 1 makes fadeR non-zero, which
                // both shows the text and switches updateFrame() to the fade branch.
                if (stepCounter == 13) {
                    // 反弹完成，开始文字淡入 (fade: 0 -> 255)
                    fadeR = fadeG = fadeB = 1;
                    stepCounter = 1;
                }
            }
        }
        // ===== 阶段 3: 文字淡入过渡到白色 =====
        else if (fadeR == 255 && fadeG == 255 && fadeB == 255) {
            // 文字淡入已完成，停留几帧
            stepCounter++;

            // stepCounter was reset to 1 when the fade began, so this branch holds the white text
            // for 9 ticks before the music prompt (state 3).
            if (stepCounter == 10)
                // 过渡完成，切换到下一状态
                state = 3;
        } else {
            // ===== 阶段 4: 文字淡入进行中 =====
            // 每帧各通道增加 10
            fadeR += 10;
            fadeG += 10;
            fadeB += 10;

            // Starting at 1 and adding 10 gives 251 and then 261, so the clamp to 255 is what lets
            // the white-text test above become true, after 26 steps.
            if (fadeR >= 255) fadeR = 255;
            if (fadeG >= 255) fadeG = 255;
            if (fadeB >= 255) fadeB = 255;
        }
    }

    // Render the intro animation and the story
    public void paint(Graphics g) {
        switch (state) {
        // CASE 1: Logo 画面阶段 (0xFFFFFF 背景)
        case 1:
            g.setColor(GameConstants.COLOR_WHITE);
            g.fillRect(0, 0, 176, 208);
            g.drawImage(logoSheet, (176 - logoSheet.getWidth()) / 2, (208 - logoSheet.getHeight()) / 3, 0);

            if (!fadeInDone) {
                // 播放淡入过渡效果
                if (!game.paintTransition(g, true))
                    fadeInDone = true;
            }

            // The outgoing transition runs only after more than 60 timer ticks.
            if (timer > 60 && game.paintTransition(g, false)) {
                timer = 0;
                state++;
            }

            break;

        // CASE 2: 主 Intro 动画阶段
        case 2:
            // 背景清黑
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, game.getWidth(), game.getHeight());

            // 渲染当前动画帧
            drawSprite(g, logoSheet, game.getWidth() - spriteRects[frameIndex][2] >> 1, scrollY - spriteRects[frameIndex][3], spriteRects[frameIndex][0],
                spriteRects[frameIndex][1], spriteRects[frameIndex][2], spriteRects[frameIndex][3]);

            // 标题动画完成后，在反弹位置 titleY 渲染第 8 帧
            if (titleDone) drawSprite(g, logoSheet, 
                game.getWidth() - spriteRects[8][2] >> 1, 
                titleY - spriteRects[8][3], 
                spriteRects[8][0], spriteRects[8][1], 
                spriteRects[8][2], spriteRects[8][3]);

            // 如果文字淡入已开始，渲染淡入文字
            if (fadeR != 0) {
                g.setColor(fadeR, fadeG, fadeB);
                String s = "Перевод Норвин";
                // The caption sits two font heights below scrollY and fades in with the fade
                // colour.
                g.drawString(s, (game.getWidth() - GameCanvas.font.stringWidth(s)) >> 1, scrollY + (GameCanvas.font.getHeight() * 2), 
                    0);
            }

            // 重置为白色
            g.setColor(255, 255, 255);

            break;

        // CASE 3: 音乐选项阶段（黑色背景，音乐开启/关闭菜单）
        case 3:
            g.setColor(0);
            g.fillRect(0, 0, 176, 208);
            g.setColor(GameConstants.COLOR_WHITE);

            String msg = "Включить музыку?";
            g.drawString(msg, (176 - GameCanvas.font.stringWidth(msg)) >> 1, 104, 0);
            g.drawString("Да", 3, 208 - GameCanvas.fontHeight - 3, 0);
            g.drawString("Нет", 176 - GameCanvas.labelWidth - 3, 208 - GameCanvas.fontHeight - 3, 0);
            break;

        // CASE 4: 故事文本滚动阶段
        case 4:
            paintStory(g);

            if (storyFinished)
                if (game.paintTransition(g, false))
                    // Story finished, move to shutdown
                    state = 5;

            break;

        // CASE 5: Final 关闭过渡（黑屏，等待主游戏）
        case 5:
            g.setColor(0);
            g.fillRect(0, 0, 176, 208);
            timer = -1;
            break;
        }
    }

    // Render the scrolling story text
    void paintStory(Graphics g) {
        final int savedColor = g.getColor();

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 208);
        g.drawImage(introImage, (176 - introImage.getWidth()) / 2, 0, 0);
        g.setColor(GameConstants.COLOR_WHITE);
        // Clips the text to the area below the intro picture, with a 5-pixel margin above and
        // below.
        g.setClip(15, introImage.getHeight() + 5, 203, 208 - introImage.getHeight() - 10);

        final int lineCount = storyLines.size();
        // Text starts at the bottom edge and moves up one pixel for each storyScroll step.
        int startY = 208 - storyScroll;

        for (int i = 0; i < lineCount; i++) {
            // Lines whose top would be above y 70 are skipped but still advance startY, so they
            // stay in step with the scroll. Once even the last line is above 70, storyScroll is
            // set to -1, which updateFrame() takes as the end of the text.
            if (startY < 70) {
                startY += GameCanvas.fontHeight + 3;

                if (i == lineCount - 1) storyScroll = -1;
            } else {
                g.drawString((String) storyLines.elementAt(i), 15, startY, 0);
                startY += GameCanvas.fontHeight + 3;
                // Stops drawing once a line starts below the screen's 208 rows.
                if (startY > 208) break;
            }
        }

        g.setClip(0, 0, 176, 208);
        // The caller's colour is put back, because paint() changes it as well.
        g.setColor(savedColor);
    }

    // Key input - skip the story text or answer the music prompt
    public void setKeyPressed(int key) {
        // Any key during the story ends it early, starting the same closing transition that
        // updateFrame() starts at the end of the text.
        if (state == 4 && !storyFinished) {
            storyFinished = true;
            game.resetTransition();
        }

        switch (key) {
        // Key -7 chooses "Нет", drawn at the bottom right, and turns the music off.
        case -7:
            // "Нет" - music off
            if (state == 3) {
                GameMidlet.soundEnabled = false;
                state++;
            }
            break;

        case -6:
        case -5:
        // Keys -6, -5 and 53 choose "Да", drawn at the bottom left, and keep the music on.
        case 53:
            // "Да" - music on
            if (state == 3) {
                GameMidlet.soundEnabled = true;
                state++;
            }
            break;

        default:
            break;
        }

        // Speed up log screen
        if (state == 0 && timer < 30) timer = 30;
    }

    public void setKeyReleased(int keyCode) {}

    // Render a sprite from source rect to destination position
    public void drawSprite(Graphics g, Image img, int destX, int destY, int srcX, int srcY, int width, int height) {
        // 设置绘图裁剪区域 - 确保只有指定矩形区域会被绘制
        g.setClip(destX, destY, width, height);

        // 绘制图片，将源图像的 (srcX, srcY) 位置映射到目标的 (destX, destY) 位置
        // 公式：destX' = destX - srcX, 让 srcX 对齐到 destX 位置
        g.drawImage(img, destX - srcX, destY - srcY, 0);

        // 恢复完整屏幕的裁剪区域
        // Sets the full-screen clip again, so later drawing is not confined to this sprite's
        // rectangle.
        g.setClip(0, 0, game.getWidth(), game.getHeight());
    }

    public void onHide() {}

    public void onShow() {}
}
