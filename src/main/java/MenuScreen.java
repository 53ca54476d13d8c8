/*
 * Runs the game's title screen: a timed intro animation, then a menu with load-game, options, help
 * and credits pages, all drawn on a fixed 176x208 area. initGame resets the state, loads images
 * from two resource streams and clears the save-slot arrays. After that the host calls updateFrame
 * and paint every frame, and setKeyPressed changes mode, cursor and step. paint advances the intro
 * through drawPhase by counting its own calls, then draws the page for the current mode. Steps 18
 * and 19 hand control to the game canvas transition, which either starts a saved game or exits.
 */
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lazily created single instance: getInstance builds it on the first call and returns the same
 * object afterwards, ignoring the game argument on later calls.
 */
public class MenuScreen implements Drawable {
   static MenuScreen instance = null;
   /**
    * Save store: created and initialised in initGame and read by loadSlots. releaseResources nulls
    * it, so initGame must run again before the load list is opened.
    */
   Camera store;
   Image buttonImage;
   /**
    * Six animation frames chosen by animIndex % 6. initGame allocates this array before
    * loadResources fills it, and releaseResources nulls it, so paint needs a fresh initGame after
    * a release.
    */
   Image[] animFrames;
   public static Image headerImage;
   // 1: press-key prompt, 2: main menu, 3: load list, 4/5: scrolling text pages, 6: options
   byte mode;
   // intro sequence stage; 17 is the idle menu, 18 starts a saved game, 19 exits
   byte step = 1;
   /**
    * Meaning depends on mode: 0..5 in the main menu, 0..3 in the load list, 0..1 in options.
    */
   byte cursor = 0;
   /**
    * Cycles through 26 values: 24 becomes 25, then 25 resets to 0. Blink and animation timing are
    * taken from it modulo 8 or 4.
    */
   byte tick;
   byte pendingMode;
   /**
    * Paints spent in the current intro step, reset to 0 each time the step advances; in step 15 it
    * doubles as the slide distance.
    */
   int stepCounter;
   boolean ready = false;
   /**
    * Runs 0..24 and wraps; only its value modulo 6 is used to pick a frame.
    */
   int animIndex = 0;
   /**
    * Paints since the load-list cursor last moved; the selected row shows a placeholder until it
    * reaches 6.
    */
   byte loadTick;
   GameCanvas game;
   /**
    * Wrapped lines of the help or credits text, rebuilt each time one of those pages is opened.
    */
   public static Vector creditLines;
   /**
    * Pixels scrolled on the text pages; drawCredits sets -1 once the text has scrolled out, and
    * updateFrame turns that into 0 to restart.
    */
   int scrollOffset = 0;
   /**
    * Moved by up and down keys on the text pages, wrapping within the number of wrapped lines.
    */
   int lineCursor = 0;
   public static Image background;
   public static Image[] bannerImages;
   public static Image[] titleFrames;
   public static Image[] logoImages;
   public static Image particleSheet;
   public static Image softKeyIcons;
   Image toggleImage;
   /**
    * 21 particles are allocated and released, while the update and draw loops only use indices 0
    * to 10.
    */
   Particle[] particles;
   /**
    * Holds the last value returned by randomRange, which seeds the next call; initGame does not
    * reset it.
    */
   int randomSeed = 0;
   byte lastMode = 0;
   byte spare;
   public static String message;
   boolean inputLocked;
   boolean introDone;
   byte pageIndex;
   String lastText;

   /**
    * Only stores the canvas; images and state come from initGame.
    */
   public MenuScreen(GameCanvas game) {
      this.game = game;
   }

   public static MenuScreen getInstance(GameCanvas game) {
      if (instance == null) {
         instance = new MenuScreen(game);
      }

      return instance;
   }

   /**
    * Drops image references so the garbage collector can reclaim them. The static arrays
    * themselves are kept and only their elements are nulled, so loadResources can refill them.
    * softKeyIcons and headerImage stay loaded. After this, updateFrame and paint would dereference
    * the nulled particle and frame arrays until initGame runs again.
    */
   public void releaseResources() {
      this.buttonImage = null;
      this.animFrames[0] = null;
      this.animFrames[1] = null;
      this.animFrames[2] = null;
      this.animFrames[3] = null;
      this.animFrames[4] = null;
      this.animFrames[5] = null;
      this.animFrames = null;

      // Bound 20 matches the 21 particles created in loadResources.
      for(byte i = 0; i <= 20; ++i) {
         this.particles[i] = null;
      }

      this.particles = null;
      background = null;
      bannerImages[0] = null;
      bannerImages[1] = null;
      titleFrames[0] = null;
      titleFrames[1] = null;
      titleFrames[2] = null;
      titleFrames[3] = null;
      logoImages[0] = null;
      logoImages[1] = null;
      particleSheet = null;
      this.toggleImage = null;
      this.store = null;
      // Only a request; the VM decides when memory is actually reclaimed.
      System.gc();
   }

   /**
    * Each GameMidlet.loadImage call consumes the next image from the open stream, so reordering
    * these calls changes which picture lands in which field. Only elements of the static arrays
    * are assigned here, so those arrays must already exist.
    */
   void loadResources() {
      // Particles are recreated on every call, so previous positions and active flags are
      // discarded.
      this.particles = new Particle[21];

      for(byte i = 0; i <= 20; ++i) {
         this.particles[i] = new Particle();
      }

      InputStream stream;
      // The logo set is only loaded when logoImages[1] is null, but this method never loads
      // logoImages[1] and releaseResources clears it, so this branch runs on every call as the code
      // stands. Image order must match the order in the resource stream.
      if (logoImages[1] == null) {
         stream = this.getClass().getResourceAsStream("/1.s");
         logoImages[0] = GameMidlet.loadImage(logoImages[0], 0, stream);
         titleFrames[3] = GameMidlet.loadImage(titleFrames[3], 0, stream);
         titleFrames[2] = GameMidlet.loadImage(titleFrames[2], 0, stream);
         titleFrames[1] = GameMidlet.loadImage(titleFrames[1], 0, stream);
         titleFrames[0] = GameMidlet.loadImage(titleFrames[0], 0, stream);
         bannerImages[1] = GameMidlet.loadImage(bannerImages[1], 0, stream);
         bannerImages[0] = GameMidlet.loadImage(bannerImages[0], 0, stream);
         particleSheet = GameMidlet.loadImage(particleSheet, 0, stream);
         background = GameMidlet.loadImage(background, 0, stream);

         // A failed close is ignored; the images already read stay assigned.
         try {
            stream.close();
         } catch (IOException e) {
         }

         stream = null;
      }

      // The second stream is read on every call, regardless of the logo branch above.
      stream = this.getClass().getResourceAsStream("/2.s");
      softKeyIcons = null;
      softKeyIcons = GameMidlet.loadImage(softKeyIcons, 0, stream);
      this.toggleImage = null;
      this.toggleImage = GameMidlet.loadImage(this.toggleImage, 0, stream);
      this.buttonImage = GameMidlet.loadImage(this.buttonImage, 0, stream);
      this.animFrames[5] = GameMidlet.loadImage(this.animFrames[5], 0, stream);
      this.animFrames[4] = GameMidlet.loadImage(this.animFrames[4], 0, stream);
      this.animFrames[3] = GameMidlet.loadImage(this.animFrames[3], 0, stream);
      this.animFrames[2] = GameMidlet.loadImage(this.animFrames[2], 0, stream);
      this.animFrames[1] = GameMidlet.loadImage(this.animFrames[1], 0, stream);
      this.animFrames[0] = GameMidlet.loadImage(this.animFrames[0], 0, stream);
      headerImage = null;
      headerImage = GameMidlet.loadImage(headerImage, 0, stream);

      try {
         stream.close();
      } catch (IOException e) {
      }

      stream = null;
   }

   /**
    * Order matters: animFrames must exist before loadResources writes into it, and store is
    * created before its init call at the end. mode and step start at 0, so the first paint draws a
    * black intro frame and no menu page.
    */
   public void initGame() {
      this.lastText = "";
      this.pageIndex = 0;
      this.inputLocked = false;
      this.introDone = false;
      message = "";
      this.game.frameDelay = 30;
      // -1 means no save slot is chosen; the load list stores a slot index here before starting.
      this.game.pendingScene = -1;
      this.store = new Camera();
      this.ready = false;
      this.animFrames = new Image[6];
      this.game.resetTransition();
      this.loadResources();
      this.cursor = 0;
      this.mode = 0;
      this.step = 0;
      this.scrollOffset = 0;
      this.tick = 0;
      this.stepCounter = 0;

      // All five slot entries are marked empty (-1), so a slot counts as filled only after
      // loadSlots reads it from the store.
      for(byte i = 0; i <= 4; ++i) {
         this.game.slotChapters[i] = -1;
         this.game.slotTurns[i] = -1;
      }

      this.store.init();
   }

   /**
    * Called once per frame alongside paint. Particles move only in the idle step 17. On the text
    * pages the scroll grows one pixel per frame, and the -1 end marker from drawCredits restarts
    * it at 0.
    */
   public void updateFrame() {
      if (this.tick <= 24) {
         ++this.tick;
      } else {
         this.tick = 0;
      }

      if (this.step == 17) {
         this.updateParticles();
      }

      if (this.mode == 5 || this.mode == 4) {
         if (this.scrollOffset != -1) {
            ++this.scrollOffset;
         } else {
            this.scrollOffset = 0;
         }
      }

   }

   /**
    * Each particle is a 7x8 cell of particleSheet; its frame is 0 or 1 because randomRange
    * excludes its upper bound.
    */
   void drawParticles(Graphics graphics) {
      for(byte i = 0; i <= 10; ++i) {
         GameMidlet.drawFrame(graphics, particleSheet, this.particles[i].x, this.particles[i].y, 7, 8, this.particles[i].frame);
      }

   }

   // Particles rise from the bottom in three horizontal bands and drift sideways.
   void updateParticles() {
      for(byte i = 0; i <= 10; ++i) {
         // An inactive particle is respawned at once. Its y range lies at or below the 208-pixel
         // screen bottom, and the deeper bands of later indices take longer to rise into view.
         if (!this.particles[i].active) {
            this.particles[i].active = true;
            if (i < 3) {
               this.particles[i].x = this.randomRange(0, 58);
               this.particles[i].y = this.randomRange(208, 277);
            } else if (i < 6) {
               this.particles[i].x = this.randomRange(58, 116);
               this.particles[i].y = this.randomRange(277, 346);
            } else {
               this.particles[i].x = this.randomRange(116, 176);
               this.particles[i].y = this.randomRange(346, 416);
            }

            this.particles[i].frame = this.randomRange(0, 2);
         } else {
            // A particle is retired once it is above y 8 and respawned on the next update.
            if (this.particles[i].y < 8) {
               this.particles[i].active = false;
            } else {
               this.particles[i].y -= 2;
            }

            this.particles[i].x += this.particles[i].dx;
            // dx is re-rolled from -3..2, since randomRange(-3, 3) gives 0..5 minus 3. y falls by
            // 2 per update, so it lands in each 30-pixel window's residues 0..2 at least once, and
            // the drift changes roughly every 15 updates.
            if (this.particles[i].y % 30 < 3) {
               this.particles[i].dx = this.randomRange(-3, 3);
            }
         }
      }

   }

   /**
    * The result lies in [min, max - 1]; for example, randomRange(208, 277) takes a value modulo 69
    * and adds 208, giving 208..276. A new Random is seeded with the previous result on each call,
    * so the sequence is deterministic, and max equal to min would divide by zero.
    */
   int randomRange(int min, int max) {
      int value = Math.abs((new Random(this.randomSeed)).nextInt()) % (max - min) + min;
      this.randomSeed = value;
      return value;
   }

   /**
    * Black bars of the given height at top and bottom; height 25 covers rows 0..24 and 183..207.
    */
   void drawLetterbox(Graphics graphics, int height) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, 176, height);
      graphics.fillRect(0, 208 - height, 176, height);
   }

   /**
    * Each case draws one intro frame and counts paints, so timing follows the paint rate, not a
    * clock. A threshold of "> 5" lasts 6 paints, because the counter goes 1..6 and advances on the
    * sixth. "> 10" lasts 11 paints. Step 10 shares the black frame of step 4. Step 17 never
    * advances by itself; only setKeyPressed moves it on.
    */
   void drawPhase(Graphics graphics) {
      switch(this.step) {
      case 0:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 176, 208);
         ++this.stepCounter;
         if (this.stepCounter > 10) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 1:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 176, 208);
         graphics.drawImage(titleFrames[0], 10, 25, 0);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 2:
         graphics.setColor(GameConstants.COLOR_WHITE);
         graphics.fillRect(0, 0, 176, 208);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 3:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 176, 208);
         graphics.drawImage(titleFrames[1], 10, 25, 0);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 4:
      case 10:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 176, 208);
         ++this.stepCounter;
         if (this.stepCounter > 10) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 5:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 176, 208);
         graphics.drawImage(titleFrames[2], 10, 25, 0);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 6:
         graphics.setColor(13421772);
         graphics.fillRect(0, 0, 176, 208);
         graphics.drawImage(titleFrames[3], 83, 25, 0);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 7:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 176, 208);
         this.drawMirrored(graphics, titleFrames[1], 83, 25);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 8:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 176, 208);
         this.drawMirrored(graphics, titleFrames[2], 83, 25);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 9:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 176, 208);
         // Banner anchored to the bottom-right corner using its own size.
         graphics.drawImage(bannerImages[0], 176 - bannerImages[0].getWidth(), 208 - bannerImages[0].getHeight(), 0);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 8) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 11:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 176, 208);
         graphics.drawImage(titleFrames[0], 50, 25, 0);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 12:
         graphics.setColor(GameConstants.COLOR_WHITE);
         graphics.fillRect(0, 0, 176, 208);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 13:
         graphics.drawImage(background, 0, 0, 0);
         this.drawLetterbox(graphics, 25);
         ++this.stepCounter;
         if (this.stepCounter > 10) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 14:
         graphics.drawImage(background, 0, 0, 0);
         // The bars shrink by 2 pixels per paint: counter 0..10 gives heights 20, 18, ..., 0,
         // opening the view before the slide-in.
         this.drawLetterbox(graphics, 2 * (10 - this.stepCounter));
         ++this.stepCounter;
         if (this.stepCounter > 10) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 15:
         graphics.drawImage(background, 0, 0, 0);
         // Past 159 the positions are pinned. Because 208 - 159 = 49 and 176 - 159 = 17, the
         // pinned spot equals the last sliding position, so there is no jump.
         if (this.stepCounter > 159) {
            graphics.drawImage(bannerImages[1], 176 - bannerImages[1].getWidth(), 49, 0);
            graphics.drawImage(logoImages[0], 17, 6, 0);
         } else {
            graphics.drawImage(bannerImages[1], 176 - bannerImages[1].getWidth(), 208 - this.stepCounter, 0);
            graphics.drawImage(logoImages[0], 176 - this.stepCounter, 6, 0);
         }

         // slide-in slows down as it approaches the final position
         if (this.stepCounter < 90) {
            this.stepCounter += 20;
         } else if (this.stepCounter < 130) {
            this.stepCounter += 10;
         } else if (this.stepCounter < 150) {
            this.stepCounter += 5;
         } else {
            ++this.stepCounter;
         }

         if (this.stepCounter > 165) {
            this.stepCounter = 0;
            ++this.step;
            // The "press 5" prompt starts here, so it already blinks over the white flash of step
            // 16.
            this.mode = 1;
         }
         break;
      case 16:
         graphics.setColor(GameConstants.COLOR_WHITE);
         graphics.fillRect(0, 0, 176, 208);
         ++this.stepCounter;
         if (this.stepCounter > 5) {
            this.stepCounter = 0;
            ++this.step;
         }
         break;
      case 17:
         graphics.drawImage(background, 0, 0, 0);
         // On the text pages only the background and particles stay, leaving room for the
         // scrolling text.
         if (this.mode != 4 && this.mode != 5) {
            graphics.drawImage(bannerImages[1], 176 - bannerImages[1].getWidth(), 208 - bannerImages[1].getHeight(), 0);
            graphics.drawImage(logoImages[0], (176 - logoImages[0].getWidth()) / 2, 6, 0);
         }

         this.drawParticles(graphics);
         break;
      // Same picture as the idle menu, but updateFrame moves particles only in step 17, so they
      // hold still during the transition.
      case 18:
         graphics.drawImage(background, 0, 0, 0);
         graphics.drawImage(bannerImages[1], 176 - bannerImages[1].getWidth(), 208 - bannerImages[1].getHeight(), 0);
         graphics.drawImage(logoImages[0], (176 - logoImages[0].getWidth()) / 2, 6, 0);
         this.drawParticles(graphics);
      }

   }

   /**
    * Modes 3 and 6 paint their own full-screen background, so drawPhase is skipped there; that
    * also pauses the intro counters, though those modes are only reachable once the intro has
    * finished.
    */
   public void paint(Graphics graphics) {
      if (this.mode != 3 && this.mode != 6 && this.mode != 7) {
         this.drawPhase(graphics);
      }

      String text;
      String label;
      switch(this.mode) {
      case 1:
         // Visible while tick % 8 is 4..7, giving a blink.
         if (this.tick % 8 > 3) {
            text = "Нажмите 5";
            graphics.setColor(GameConstants.COLOR_WHITE);
            label = "Нажмите 5";
            // The shift binds looser than the subtraction, so this is (176 - width) >> 1, which
            // centres the text.
            graphics.drawString(label, 176 - GameCanvas.font.stringWidth(text) >> 1, 164, 0);
         }
         break;
      case 2:
         // Advances on ticks 0, 4, ..., 24, which is 7 steps in each 26-tick cycle.
         if (this.tick % 4 == 0) {
            if (this.animIndex < 24) {
               ++this.animIndex;
            } else {
               this.animIndex = 0;
            }
         }

         if (this.cursor != 6 && this.cursor != 7) {
            // buttonImage is a strip of 64x17 cells indexed by cursor. From setKeyPressed, cells
            // 0..5 are start, load, options, help, credits and exit.
            GameMidlet.drawFrame(graphics, this.buttonImage, 56, 164, 64, 17, this.cursor);
            graphics.drawImage(this.animFrames[this.animIndex % 6], 27, 160, 0);
         }
         break;
      case 3:
         if (this.tick % 4 == 0) {
            if (this.animIndex < 24) {
               ++this.animIndex;
            } else {
               this.animIndex = 0;
            }
         }

         graphics.setColor(GameConstants.COLOR_BLUE);
         graphics.fillRect(0, 0, 176, 208);
         GameMidlet.drawTitleBar(graphics, 0, 0, 175, 30, headerImage, true);
         graphics.setColor(16250772);
         text = "Читайте отчет";
         label = "Читайте отчет";
         graphics.drawString(text, 176 - GameCanvas.font.stringWidth(label) >> 1, 30 - GameCanvas.fontHeight >> 1, 0);

         // Row tops are row * 178 / 4 + 30 in integer math: 30, 74, 119 and 163.
         for(byte row = 0; row <= 3; ++row) {
            if (row == this.cursor) {
               // Right after the cursor moves, loadTick is 0, so the row shows the loading box for
               // about 6 paints before its slot details appear.
               if (this.loadTick < 6) {
                  ++this.loadTick;
               }

               if (this.loadTick < 6) {
                  GameMidlet.drawBox(graphics, 22, row * 178 / 4 + 30 + 4, 132, 34, false);
                  graphics.setColor(GameConstants.COLOR_WHITE);
                  text = "Загрузка...";
                  label = "Загрузка...";
                  graphics.drawString(text, 176 - GameCanvas.font.stringWidth(label) >> 1, row * 178 / 4 + 30 + (44 - GameCanvas.fontHeight) / 2, 0);
               } else {
                  GameMidlet.drawBox(graphics, 0, this.cursor * 178 / 4 + 30, 175, 44, true);
                  if (this.game.slotChapters[this.cursor] == -1) {
                     graphics.setColor(GameConstants.COLOR_WHITE);
                     text = "Пустой";
                     label = "Пустой";
                     graphics.drawString(text, 176 - GameCanvas.font.stringWidth(label) >> 1, this.cursor * 178 / 4 + 30 + (44 - GameCanvas.fontHeight) / 2, 0);
                  } else {
                     graphics.setColor(GameConstants.COLOR_WHITE);
                     // The displayed turn number is slotTurns / 2 + 1, so stored values 0 and 1
                     // both show as turn 1, 2 and 3 as turn 2.
                     text = "Номером " + (this.game.slotTurns[this.cursor] / 2 + 1) + " Ход";
                     label = "Номером " + (this.game.slotTurns[this.cursor] / 2 + 1) + " Ход";
                     graphics.drawString(text, 176 - GameCanvas.font.stringWidth(label) >> 1, this.cursor * 178 / 4 + 30 + 22 + (22 - GameCanvas.fontHeight) / 2, 0);
                     text = chapterTitle(this.game.slotChapters[this.cursor]);
                     label = chapterTitle(this.game.slotChapters[this.cursor]);
                     graphics.drawString(text, 176 - GameCanvas.font.stringWidth(label) >> 1, this.cursor * 178 / 4 + 31 + (22 - GameCanvas.fontHeight) / 2, 0);
                  }

                  // The frame sits 5 pixels left of the label, using whichever string label last
                  // held: the chapter title or the empty-slot text.
                  Image frame = this.animFrames[this.animIndex % 6];
                  graphics.drawImage(frame, (176 - GameCanvas.font.stringWidth(label)) / 2 - this.animFrames[this.animIndex % 6].getWidth() - 5, this.cursor * 178 / 4 + 30 + (44 - this.animFrames[this.animIndex % 6].getHeight()) / 2, 0);
               }
            } else {
               // Unselected rows show a small numbered box, counting from 1.
               GameMidlet.drawBox(graphics, 44, row * 178 / 4 + 30 + 9, 88, 25, false);
               graphics.setColor(GameConstants.COLOR_WHITE);
               text = "Рекорд " + (row + 1);
               label = "Рекорд " + (row + 1);
               graphics.drawString(text, 176 - GameCanvas.font.stringWidth(label) >> 1, row * 178 / 4 + 30 + (44 - GameCanvas.fontHeight) / 2, 0);
            }
         }

         // Soft-key icons are 10x8 cells: cell 1 at the left corner and cell 0 at the right.
         GameMidlet.drawFrame(graphics, softKeyIcons, 0, 208 - softKeyIcons.getHeight(), 10, 8, 1);
         GameMidlet.drawFrame(graphics, softKeyIcons, 166, 208 - softKeyIcons.getHeight(), 10, 8, 0);
         break;
      case 4:
      case 5:
         graphics.setColor(GameConstants.COLOR_WHITE);
         this.drawCredits(graphics);
         GameMidlet.drawFrame(graphics, softKeyIcons, 0, 208 - softKeyIcons.getHeight(), 10, 8, 1);
         break;
      case 6:
         graphics.setColor(GameConstants.COLOR_BLUE);
         graphics.fillRect(0, 0, 176, 208);
         GameMidlet.drawTitleBar(graphics, 0, 0, 175, 30, headerImage, true);
         graphics.setColor(16250772);
         text = "Опции";
         label = "Опции";
         graphics.drawString(text, 176 - GameCanvas.font.stringWidth(label) >> 1, 30 - GameCanvas.fontHeight >> 1, 0);
         int rowHeight = 35;
         // A rowHeight of 35 places option rows at y 65 and 135; (2 * cursor + 1) * 35 + 30 yields
         // exactly those two for cursor 0 and 1.
         GameMidlet.drawBox(graphics, 0, (this.cursor * 2 + 1) * rowHeight + 30, 175, rowHeight, true);
         graphics.setColor(GameConstants.COLOR_WHITE);
         text = "Звук";
         label = "Звук";
         graphics.drawString(text, (88 - GameCanvas.font.stringWidth(label)) / 2, rowHeight + 30 + (rowHeight - GameCanvas.fontHeight) / 2, 0);
         if (GameMidlet.soundEnabled) {
            text = "Да";
            label = "Да";
         } else {
            text = "Нет";
            label = "Нет";
         }

         // The value is centred in the right half (x 88..176) with toggleImage on its left and a
         // mirrored copy on its right.
         graphics.drawString(label, (88 - GameCanvas.font.stringWidth(text)) / 2 + 88, rowHeight + 30 + (rowHeight - GameCanvas.fontHeight) / 2, 0);
         graphics.drawImage(this.toggleImage, (88 - GameCanvas.font.stringWidth(text)) / 2 + 88 - this.toggleImage.getWidth() - 3, rowHeight + 30 + (rowHeight - this.toggleImage.getHeight()) / 2, 0);
         this.drawMirrored(graphics, this.toggleImage, (88 - GameCanvas.font.stringWidth(text)) / 2 + 88 + GameCanvas.font.stringWidth(label) + 3, rowHeight + 30 + (rowHeight - this.toggleImage.getHeight()) / 2);
         text = "Боевой экран";
         label = "Боевой экран";
         graphics.drawString(label, (88 - GameCanvas.font.stringWidth(text)) / 2, 3 * rowHeight + 30 + (rowHeight - GameCanvas.fontHeight) / 2, 0);
         if (BattleScreen.hostMode == 1) {
            text = "Да";
            label = "Да";
         } else {
            text = "Нет";
            label = "Нет";
         }

         graphics.drawString(label, (88 - GameCanvas.font.stringWidth(text)) / 2 + 88, 3 * rowHeight + 30 + (rowHeight - GameCanvas.fontHeight) / 2, 0);
         graphics.drawImage(this.toggleImage, (88 - GameCanvas.font.stringWidth(text)) / 2 + 88 - this.toggleImage.getWidth() - 3, rowHeight * 3 + 30 + (rowHeight - this.toggleImage.getHeight()) / 2, 0);
         this.drawMirrored(graphics, this.toggleImage, (88 - GameCanvas.font.stringWidth(text)) / 2 + 88 + GameCanvas.font.stringWidth(label) + 3, rowHeight * 3 + 30 + (rowHeight - this.toggleImage.getHeight()) / 2);
         GameMidlet.drawFrame(graphics, softKeyIcons, 0, 208 - softKeyIcons.getHeight(), 10, 8, 1);
         GameMidlet.drawFrame(graphics, softKeyIcons, 166, 208 - softKeyIcons.getHeight(), 10, 8, 0);
      }

      // paintTransition is called every paint while step is 18; once it returns true, the loading
      // screen is shown and control passes to the intro screen with pendingAction 11.
      if (this.step == 18 && this.game.paintTransition(graphics, false)) {
         this.showLoading(5);
         this.game.resetTransition();
         this.game.statusText = this.game.epilogueText;
         this.game.openIntroScreen();
         GameCanvas.pendingAction = 11;
      }

      // Exceptions thrown while exiting are swallowed, so paint returns normally.
      if (this.step == 19 && this.game.paintTransition(graphics, false)) {
         try {
            this.game.exitGame();
         } catch (Exception e) {
         }
      }

   }

   /**
    * Maps chapter 0..7 to a title; any other value, including -1, yields the empty string.
    */
   public static String chapterTitle(byte chapter) {
      String title = "";
      switch(chapter) {
      case 0:
         title = "Судьба,начало главы";
         break;
      case 1:
         title = "Глава раб Божъему";
         break;
      case 2:
         title = "Глава II предчувствие";
         break;
      case 3:
         title = "Глава III об убийстве";
         break;
      case 4:
         title = "Глава IV из тени";
         break;
      case 5:
         title = "Глава V Храбрый Меч";
         break;
      case 6:
         title = "Глава VI от сил тьмы";
         break;
      case 7:
         title = "Финал печать крови";
      }

      return title;
   }

   // Draws the wrapped text scrolling upwards; marks the end once the last line has left the top.
   void drawCredits(Graphics graphics) {
      int oldColor = graphics.getColor();
      graphics.setColor(255, 255, 255);
      graphics.setClip(10, 10, 156, 188);
      int lineCount = creditLines.size();
      int y = 208 - this.scrollOffset;

      for(int line = 0; line < lineCount; ++line) {
         if (y < 0) {
            y += GameCanvas.fontHeight + 3;
            // Only when the last line is also above the top does the page count as finished, so
            // the text restarts from the bottom.
            if (line == lineCount - 1) {
               this.scrollOffset = -1;
            }
         } else {
            graphics.drawString((String)creditLines.elementAt(line), 15, y, 0);
            y += GameCanvas.fontHeight + 3;
            if (y > 208) {
               break;
            }
         }
      }

      graphics.setClip(0, 0, 176, 208);
      graphics.setColor(oldColor);
   }

   /**
    * All keys are ignored while step is 18, so the chosen save cannot change during the
    * transition. Digit codes follow the MIDP key codes, where 53 is key 5, 50 is 2, 52 is 4, 54 is
    * 6 and 56 is 8.
    */
   public void setKeyPressed(int keyCode) {
      if (this.step != 18) {
         switch(this.mode) {
         case 1:
            switch(keyCode) {
            // Any key leaves the prompt for the main menu.
            default:
               this.mode = 2;
            }
            break;
         case 2:
            switch(keyCode) {
            case -6:
            case -5:
            case 53:
               switch(this.cursor) {
               case 0:
                  // Raises step from the idle 17 to 18. pendingScene keeps the -1 set by initGame,
                  // unlike the load path, which stores a slot index.
                  ++this.step;
                  this.game.resetTransition();
                  break;
               case 1:
                  this.mode = 3;
                  this.cursor = 0;
                  this.loadSlots();
                  break;
               case 2:
                  this.mode = 6;
                  this.cursor = 0;
                  break;
               case 3: {
                  this.lineCursor = 0;
                  this.scrollOffset = 0;
                  this.game.statusText = "Управление в игре: клавиша 2: направление вверх, 8направление вниз, клавиша 4: влево ,6: направление вправо,клавиша 5:действие / выбор, * : переключение персонажа, #:переход в оружие и оборудование.чтобы посмотреть свойства оружия и вещей имеющихся у вас. Описание игры: И эта игра представляет собой богатую ,боями и приключениями, историю. В игре, игроки контролируют героя и его друзей.Вам нужно будет громить врага на различных полях боя. В игре вас ждут очень обширный выбор юнитов и разные виды врагов. Каждый вид юнита имеет свои сильные и слабые стороны,присущие только этому виду войск. Лучники,Маги,Меченосцы и другие виды войск ждут вас в игре.";
                  this.mode = 4;
                  // Width 146 starting at x 15 ends at 161, inside the 10..166 clip used by
                  // drawCredits.
                  creditLines = GameMidlet.wrapText(this.game.statusText, 146, GameCanvas.font);
                  break;
               }
               case 4: {
                  this.lineCursor = 0;
                  this.scrollOffset = 0;
                  this.game.statusText = "Разработка: Example Studio&&Перевод на русский: Example Team ";
                  this.mode = 5;
                  creditLines = GameMidlet.wrapText(this.game.statusText, 146, GameCanvas.font);
                  break;
               }
               case 5:
                  // Exit waits for the transition in paint; unlike choice 0, the transition is not
                  // reset here.
                  this.step = 19;
               }
               break;
            case -4:
            case -1:
            case 50:
            case 54:
               // Codes 50 and 54 (keys 2 and 6) move forward and 52 and 56 (keys 4 and 8) move
               // back, wrapping within the six entries.
               ++this.cursor;
               if (this.cursor > 5) {
                  this.cursor = 0;
               }
               break;
            case -3:
            case -2:
            case 52:
            case 56:
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor = 5;
               }
               break;
            default:
               break;
            }
            break;
         case 3:
            switch(keyCode) {
            case -7:
               // Returning puts the main-menu cursor back on the load entry.
               this.cursor = 1;
               this.mode = 2;
               break;
            case -6:
            case -5:
            case 53:
               // A slot whose chapter is -1 is empty; initGame fills all five entries with -1
               // before the store is read, so only slots the store has filled can be started.
               if (this.game.slotChapters[this.cursor] != -1) {
                  this.game.pendingScene = this.cursor;
                  // Step 18 freezes further key handling in setKeyPressed and makes paint run the
                  // transition that starts the chosen save.
                  this.step = 18;
               }
               break;
            case -2:
            case 56:
               // Resetting loadTick makes the newly selected row show the loading box again.
               this.loadTick = 0;
               ++this.cursor;
               if (this.cursor > 3) {
                  this.cursor = 0;
               }
               break;
            case -1:
            case 50:
               this.loadTick = 0;
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor = 3;
               }
               break;
            default:
               break;
            }
            break;
         case 4:
         case 5:
            switch(keyCode) {
            case -2:
            case 56:
               if (creditLines != null) {
                  ++this.lineCursor;
                  if (this.lineCursor >= creditLines.size()) {
                     this.lineCursor = 0;
                  }
               }
               break;
            case -1:
            case 50:
               if (creditLines != null) {
                  --this.lineCursor;
                  if (this.lineCursor < 0) {
                     this.lineCursor = creditLines.size() - 1;
                  }
               }
               break;
            // Any other key returns to the main menu; cursor keeps 3 or 4, so the entry just left
            // stays selected.
            default:
               this.mode = 2;
            }
            break;
         case 6:
            switch(keyCode) {
            case -7:
               this.mode = 2;
               // Returning puts the main-menu cursor back on the options entry.
               this.cursor = 2;
               break;
            case -6:
            case -5:
            case -4:
            case -3:
            case 52:
            case 53:
            case 54:
               // Row 0 flips sound; row 1 flips hostMode between 0 and 1, and any other stored
               // value becomes 0.
               if (this.cursor == 0) {
                  GameMidlet.soundEnabled = !GameMidlet.soundEnabled;
               } else if (BattleScreen.hostMode == 0) {
                  BattleScreen.hostMode = 1;
               } else {
                  BattleScreen.hostMode = 0;
               }
               break;
            case -2:
            case 56:
               // With only two rows, up and down both just swap between 0 and 1.
               if (this.cursor == 1) {
                  this.cursor = 0;
               } else {
                  this.cursor = 1;
               }
               break;
            case -1:
            case 50:
               if (this.cursor == 0) {
                  this.cursor = 1;
               } else {
                  this.cursor = 0;
               }
            }
         }

      }
   }

   /**
    * Reads all five slots into the canvas arrays, although the load list shows only slots 0..3.
    */
   private void loadSlots() {
      for(byte slot = 0; slot <= 4; ++slot) {
         this.store.loadSlot(slot, this.game.slotChapters, this.game.slotTurns);
      }

   }

   public void setKeyReleased(int value) {
   }

   // 8192 is the Nokia DirectGraphics horizontal flip
   private void drawMirrored(Graphics graphics, Image image, int x, int y) {
      DirectUtils.getDirectGraphics(graphics).drawImage(image, x, y, 0, 8192);
   }

   /**
    * The progress value must be set before the loading screen is shown so it is drawn with that
    * value.
    */
   void showLoading(int progress) {
      this.game.loadingProgress = progress;
      this.game.showLoadingScreen();
   }

   public void onShow() {
   }

   public void onHide() {
   }
}
