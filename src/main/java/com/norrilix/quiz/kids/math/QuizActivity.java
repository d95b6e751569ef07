package com.norrilix.quiz.kids.math;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.config.TextKey;

import b.a.a.c.f;

import common.base.app.ads.manager.AdHelper;
import common.base.app.constants.AdType;
import common.base.app.data.EntityType;
import common.base.app.data.PreferenceStore;
import common.base.app.lang.AppLanguage;
import common.base.app.promo.GamePackPopup;
import common.base.app.state.AnswerType;
import common.base.app.state.Screen;
import common.base.app.timer.SoundTimer;
import common.base.app.timer.TickerCallback;
import common.base.app.ui.ClickLock;
import common.base.app.ui.ViewUtils;
import common.base.app.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import quiz.Answer;
import quiz.BaseActivity;
import quiz.GameSession;
import quiz.GameTicker;
import quiz.SettingsScreen;
import quiz.greendao.Category;
import quiz.greendao.Language;
import quiz.greendao.Level;
import quiz.greendao.LevelDao;
import quiz.greendao.Option;
import quiz.greendao.OptionDao;
import quiz.greendao.Question;
import quiz.greendao.QuestionDao;
import quiz.greendao.Result;
import quiz.greendao.Translation;
import quiz.greendao.TranslationDao;

@SuppressWarnings("unchecked")
public final class QuizActivity extends BaseActivity {
    private static final String TAG = QuizActivity.class.getSimpleName();
    Context context = this;
    QuizActivity activity = this;
    GameTicker ticker;
    protected boolean soundEnabled = false;

    private long nextId = 1L;
    private TextView questionText; //field for storing questions
    ///////Text/Button Fields//////
    TextView timeText;
    private TextView pointText;
    private TextView questionCountText;
    private TextView answerButton1;
    private TextView answerButton2;
    private TextView answerButton3;
    private TextView answerButton4;
    private boolean gameStatusPending;
    private boolean hasSavedProgress;
    Category currentCategory;
    private Level currentLevel;
    private List<TextView> answerButtons;
    GameSession gameSession;
    private List<Level> levels;
    /**
     * Question totals per category id, filled by startLevel. A cached 0 makes startLevel
     * regenerate that category's questions.
     */
    HashMap<Long, Integer> questionCounts;
    private Animation slideInAnimation;

    /**
     * Set while an interstitial may be showing; cleared when the next question appears or the game
     * screen opens.
     */
    boolean interstitialPending;
    /**
     * Interstitials shown from the category-finished screen, capped at 10000.
     */
    int adCount = 0;
    /**
     * Level id of the block being generated. resetLevelQuestions moves it to the start of a block
     * of five.
     */
    int questionOffset = 0;
    /**
     * Questions created so far. It drives question position and the switch to a new level id every
     * five.
     */
    int questionSequence = 0;

    private void setPointText(String point) {
        pointText.setText(translate(TextKey.point) + ": " + point);
    }

    private void setTimeText(String time) {
        timeText.setText(translate(TextKey.timer) + ": " + time);
    }

    private void showAnswers(List<Option> options) {
        int optionSize = answerButtons.size();
        List<Answer> answers = new ArrayList<>();
        int counter = 0;
        for (Option quizOption : options) {
            counter++;
            // correctOption is the 1-based position of the last option flagged correct. If none is
            // flagged, it keeps its previous value.
            if (quizOption.correct == 1L) {
                gameSession.correctOption = counter;
            }
            Answer answer = new Answer();
            answer.text = quizOption.text;
            answers.add(answer);
        }

        counter = 0;

        // Only as many options as there are buttons are shown. Buttons without an option stay
        // hidden from showNextQuestion.
        for (Answer answer : answers) {
            TextView answerButton = answerButtons.get(counter++);
            answerButton.setText(answer.text);
            answerButton.setVisibility(View.VISIBLE);
            if (counter == optionSize) {
                break;
            }
        }
    }

    /**
     * A session is built only when none exists, so moving to a later level keeps score, counts and
     * the question total. showGameScreen and restartCategory clear gameSession first to force a
     * new session. Attempts are reset for every level.
     */
    private void startLevel(Level currentLevel) {
        if (gameSession == null) {
            gameSession = new GameSession();
            gameSession.lives = 3;
            int questionCount = 0;
            if (currentCategory != null) {
                // The cache is replaced when it is empty as well as when it is null. Counts are
                // keyed by category id and come from one count query over all levels of that
                // category.
                if (questionCounts == null || questionCounts.isEmpty()) {
                    questionCounts = new HashMap<>();
                }
                if (questionCounts.containsKey(currentCategory.id)) {
                    questionCount = questionCounts.get(currentCategory.id);
                } else {
                    SQLiteDatabase db = getDaoSession().database;
                    Cursor cursor = db.rawQuery("select count(question._id) as counter from question join level on question.level_id = level._id where category = ?", new String[]{String.valueOf(currentCategory.id)});


                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex("counter");
                        questionCount = cursor.getInt(columnIndex);
                        questionCounts.put(currentCategory.id, questionCount);
                        cursor.close();
                    }
                }

                // A category with no stored questions gets them generated here. The total is then
                // taken as 25 rather than counted again, and it is cached.
                if (questionCount == 0) {
                    generateQuestions(currentCategory.id.intValue());
                    questionCount = 25;
                    questionCounts.put(currentCategory.id, questionCount);
                }
            }
            gameSession.questionTotal = questionCount;
        }

        gameSession.attempts = 0;   // Reset the attempt counter.
        JSONArray jsonArray = null;
        // Saved progress is read only while gameStatusPending is false. That holds before the
        // first question after stopTicker ran (pause or leaving the game screen) and at first
        // start. Level-to-level calls from showNextQuestion and calls after choseGameStatus see
        // true and skip the snapshot.
        if (!gameStatusPending) {
            jsonArray = loadSavedProgress();
            if (jsonArray != null) {
                hasSavedProgress = true;
            }
        }

        List<Question> questions = loadQuestions(currentLevel);

        restoreProgress(currentLevel, questions, jsonArray);
    }

    /**
     * Applies a saved snapshot for the current category, then shows the next question. The
     * snapshot has six entries: the number of questions already completed, the total score, the id
     * of the question on screen when saved, then the correct, wrong and pass counts. Entries that
     * fail to parse keep 0.
     */
    private void restoreProgress(Level currentLevel, List<Question> questions, JSONArray jsonArray) {
        while (hasSavedProgress) { // just try it once
            if (jsonArray != null) {
                int questionIndex = 0;
                long lastQuestionId = 0;
                int correctCount = 0, passCount = 0, wrongCount = 0;
                long totalScore = 0;
                try {
                    questionIndex = jsonArray.getInt(0);
                    totalScore = jsonArray.getLong(1);
                    lastQuestionId = jsonArray.getLong(2);

                    correctCount = jsonArray.getInt(3);
                    wrongCount = jsonArray.getInt(4);
                    passCount = jsonArray.getInt(5);
                } catch (JSONException e) {
                    e.getMessage();
                }

                Question lastQuestion = getDaoSession().questionDao.a(lastQuestionId);
                // A stored question id that no longer resolves overwrites the snapshot with six
                // zeros. Clearing jsonArray makes the second pass of the loop fall straight to the
                // break, so play starts from the level passed in.
                if (lastQuestion == null && currentCategory != null) {
                    long categoryId = currentCategory.id;
                    JSONArray newJsonArray = new JSONArray();
                    try {
                        newJsonArray.put(0, 0);
                        newJsonArray.put(1, 0);
                        newJsonArray.put(2, 0);
                        newJsonArray.put(3, 0);
                        newJsonArray.put(4, 0);
                        newJsonArray.put(5, 0);
                        PreferenceStore.saveJsonArray(context, "ocos", "lastQuestionPosition-" + categoryId, newJsonArray);
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                    jsonArray = null;
                    continue;
                }

                Level lastLevel = currentLevel;
                if (lastQuestion != null) {
                    lastLevel = getDaoSession().levelDao.a(lastQuestion.levelId);
                }

                questions = loadQuestions(lastLevel);

                if (gameSession != null) {
                    gameSession.setCount(AnswerType.CORRECT, correctCount);
                    gameSession.setCount(AnswerType.WRONG, wrongCount);
                    gameSession.setCount(AnswerType.PASS, passCount);
                }

                // The saved question is shown again on restore. showNextQuestion reads
                // questions[questionIndex] and adds 1 to questionNumber. A snapshot written while
                // showing question 7, which sits at index 1 of its level, holds [0]=6 and the id
                // at index 1. The restore therefore shows that same question as number 7 again.
                int currentQuestionIndex = questions.lastIndexOf(lastQuestion);
                gameSession.questionIndex = currentQuestionIndex;
                gameSession.questions = questions;
                gameSession.questionNumber = questionIndex;
                gameSession.score = totalScore;
                setPointText(String.valueOf(totalScore));
                interstitialPending = true;
                currentLevel = lastLevel;
            }
            break;
        }

        gameSession.level = currentLevel;
        gameSession.questions = questions;

        showNextQuestion();
        // startLevel is reached on the UI thread, so showNextQuestion above has already run and
        // started the ticker. The ticker is stopped here so the continue/restart overlay waits for
        // a choice.
        if (hasSavedProgress) {
            ticker.stop();
            setGameStatusVisible(true);
            hasSavedProgress = false;
        }
    }

    private void playResultSound(final boolean correct, final boolean playSound) {
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] objects) {
                // A sound plays only for a tapped answer with effects enabled. The timeout path
                // passes playSound false but still scores.
                if (playSound && QuizActivity.this.soundEnabled) {
                    Utils.playEffect(QuizActivity.this.context, (correct ? AppConfig.correctSounds : AppConfig.wrongSounds)[0]);
                }
                // Score and views change on the UI thread before the 1.5 s pause below. The new
                // score therefore shows while the coloured answers are still on screen.
                QuizActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QuizActivity.this.ticker.stop();
                        GameSession session = QuizActivity.this.gameSession;
                        // questionIndex was advanced when the question was shown, so index - 1 is
                        // the question just answered.
                        double points = session.level.pointFactor * session.questions.get(session.questionIndex - 1).points;
                        double factor;
                        // The factor depends on attempts: 1 gives full points, falling to 0.25 at
                        // 4. Any other value, including the 5 set on a wrong answer or a timeout,
                        // deducts a quarter. With pointFactor 10 and 1 point, a correct answer
                        // gives +10. A wrong answer or timeout gives (long)(-2.5) = -2, because
                        // the cast truncates toward zero. The score can go below zero.
                        switch (session.attempts) {
                            case 1:
                                factor = 1.0;
                                break;
                            case 2:
                                factor = 0.75;
                                break;
                            case 3:
                                factor = 0.5;
                                break;
                            case 4:
                                factor = 0.25;
                                break;
                            default:
                                factor = -0.25;
                                break;
                        }
                        long earned = (long) (factor * points);
                        session.score += earned;
                        session.levelScore = earned + session.levelScore;
                        QuizActivity.this.setPointText(String.valueOf(QuizActivity.this.gameSession.score));
                    }
                });
                // Keeps the green and red highlighting visible before the next question replaces
                // it.
                Utils.sleep(1500L);
                return null;
            }

            @Override
            protected final void onPostExecute(Object o) {
                // The next question follows only while the game screen is still current.
                if (navigator.current == Screen.GAME) {
                    showNextQuestion();
                }
            }
        }.execute(new Void[]{null});
    }

    private boolean showAdIfAllowed(int adType, String adUnitId) {
        boolean showAds = AppConfig.showAds;
        boolean testMode = AppConfig.testMode;
        boolean shown;
        if (applyFlag(showAds)) {
            shown = AdHelper.show(adContainer, adView, adType, adUnitId, testMode);
        } else {
            AdHelper.hide(adView);
            shown = false;
        }
        return shown;
    }

    private boolean showScreen(Activity activity, int layoutId, Screen screen) {
        boolean shown;
        // Every screen except the language screen needs a chosen language. Without one, the
        // language screen opens and false is returned. Leaving the game screen stops the timer.
        if (screen != Screen.LANGUAGE && loadLanguage() == null) {
            showLanguageScreen();
            shown = false;
        } else {
            if (navigator.current == Screen.GAME) {
                stopTicker();
            }
            navigator.open(activity, layoutId, screen);
            shown = true;
        }
        return shown;
    }

    public final void createQuestion(String text, int correctIndex, int[] values) {
        Question question = new Question();
        question.points = 1;
        question.type = 1;
        question.text = "";
        // Every fifth question opens a new level id. After resetLevelQuestions(2) sets
        // questionOffset to 5, 25 questions land on level ids 6 to 10, five each. This holds as
        // long as questionSequence is a multiple of 5 when generation starts. Position keeps
        // counting up across calls.
        if (questionSequence % 5 == 0) {
            questionOffset++;
        }
        question.position = (++questionSequence);
        question.levelId = questionOffset;
        // Generated options keep their insertion order, since showNextQuestion shuffles only when
        // this flag is set.
        question.shuffle = false;
        question.text = text;
        getDaoSession().questionDao.b(question);

        long questionId = question.id;

        for (int counter = 0; counter < 4; counter++) {
            Option option = new Option();
            // correctIndex is compared with each value, not with counter. Every option equal to it
            // is marked correct, and showAnswers then keeps the last of them. Only the first four
            // values are read, so the array needs at least four.
            if (values[counter] == correctIndex) {
                option.correct = 1;
            }
            option.questionId = questionId;
            option.text = "" + values[counter];
            getDaoSession().optionDao.b(option);
        }
    }

    public final void showAnswersFor(int id) {
        // ClickLock ignores further taps until showNextQuestion has laid out the next question and
        // unlocks it.
        if (!ClickLock.isLocked()) {
            ClickLock.setLocked(true);
            boolean correctAnswer = false;
            gameSession.attempts++;
            Integer.valueOf(gameSession.attempts);
            Integer.valueOf(gameSession.correctOption);
            Integer.valueOf(id);
            // id is the 1-based button number, which matches correctOption from showAnswers.
            if (gameSession.correctOption == id) {
                gameSession.increment(AnswerType.CORRECT);
                correctAnswer = true;
                answerButtons.get(id - 1).setBackgroundResource(R.drawable.btn_green);
                answerButtons.get(id - 1).setTextColor(Color.WHITE);
            } else {
                answerButtons.get(id - 1).setBackgroundResource(R.drawable.btn_red);
                answerButtons.get(id - 1).setTextColor(Color.WHITE);
                answerButtons.get(gameSession.correctOption - 1).setBackgroundResource(R.drawable.btn_green);
                answerButtons.get(gameSession.correctOption - 1).setTextColor(Color.WHITE);

                // A wrong answer ends the question. attempts is forced to 5 so playResultSound
                // applies the deduction, and the correct button is shown green.
                gameSession.attempts = 5;
                gameSession.increment(AnswerType.WRONG);
            }
            playResultSound(correctAnswer, true);
        }
    }

    @Override
    public final void onInitComplete(boolean purchased) {
        // In that case the device language is stored when it is supported, English otherwise,
        // before loadLanguage reads it.
        if (!purchased) {
            int languageId = Utils.getDeviceLanguageId();
            if (!AppConfig.supportedLanguages.contains(AppLanguage.fromId(languageId))) {
                Integer.valueOf(languageId);
                AppLanguage.fromId(languageId);
                languageId = AppLanguage.ENGLISH.id;
            }
            Context context = this.context;
            Utils.savePreference(context, "LANGUAGE", Utils.PrefType.INT, Integer.valueOf(languageId));
        }
        language = loadLanguage();
        showMainScreen();
        playBackgroundMusic();
    }

    @Override
    protected final void showMainScreen() {
        if (showScreen(activity, R.layout.activity_main, Screen.MAIN)) {
            setLogoText(translate(TextKey.categories));
            LinearLayout layout = (LinearLayout) findViewById(R.id.categoryLayout);
            if (layout != null) {
                // One button per category, labelled with its translation in the current language.
                for (final Category category : getDaoSession().categoryDao.d()) {
                    Translation translation = (Translation) f.a(getTranslationDao()).a(TranslationDao.Properties.LanguageId.a(language.id)).a(TranslationDao.Properties.Type.a(Integer.valueOf(EntityType.CATEGORY.id))).a(TranslationDao.Properties.ItemId.a(category.id)).a().b().c();
                    TextView button = ViewUtils.createButton(context, translation.text, R.drawable.btn_blue, R.dimen.categoryOptionMargin, R.dimen.categoryOptionText);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Play starts at the first level listed for the category.
                            currentCategory = new Category(category.id);
                            if (currentCategory != null) {
                                levels = f.a(getDaoSession().levelDao).a(LevelDao.Properties.Category.a(category.id)).b().b();
                                if (levels != null && levels.size() > 0) {
                                    Level currentLevel = levels.get(0);
                                    if (currentLevel != null) {
                                        long levelId = currentLevel.id;
                                        QuizActivity.this.currentLevel = getDaoSession().levelDao.a(Long.valueOf(levelId));
                                        if (QuizActivity.this.currentLevel != null) {
                                            showGameScreen();
                                        } else {
                                            Long.valueOf(levelId);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    layout.addView(button);
                }

                TextView button = ViewUtils.createButton(context, translate(TextKey.MORE_GAMES), R.drawable.btn_orange, R.dimen.categoryOptionMargin, R.dimen.categoryOptionText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int languageId = AppLanguage.ENGLISH.id;
                        if (QuizActivity.this.activity.language != null) {
                            languageId = QuizActivity.this.activity.language.id.intValue();
                        }
                        Utils.openUrl(QuizActivity.this.context, "https://play.google.com/store/apps/details?id=com.examplestudio.gamepack&hl=" + Utils.getLanguageCode(languageId));
                    }
                });
                layout.addView(button);
            }
        }
    }

    private void showGraph() {
        if (showScreen(activity, R.layout.activity_graph, Screen.GRAPH)) {
            setLogoText(translate(TextKey.scoreTableUpper));
            ViewUtils.setText(this, R.id.graphTitle, translate(TextKey.yourScores));
            TextView graphMessage = ViewUtils.findTextView(this, R.id.graphMessage);
            List<Result> results = getDaoSession().resultDao.d();
            int size = results.size();
            // The series starts at (0, 0) and puts result k at x = k, so n results give n + 1
            // points. With more than 10 points the graph becomes scrollable and the length passed
            // to the style is capped at 10.
            if (size > 0) {
                size++;
                com.b.a.b_2.b_3[] points = new com.b.a.b_2.b_3[size];
                points[0] = new com.b.a.b_2.b_3(0.0, 0.0);
                int index = 1;
                for (Result result : results) {
                    points[index] = new com.b.a.b_2.b_3(index, result.score);
                    index++;
                }
                com.b.a.d series = new com.b.a.d(points);
                com.b.a.b_2 graph = new com.b.a.f(context, "");
                series.d.add(graph);
                graph.f.add(series);
                graph.a();
                int length = points.length;
                if (length > 10) {
                    graph.d = 2.0;
                    graph.e = 10.0;
                    graph.setScrollable(true);
                    graph.b();
                    graphMessage.setText(translate(TextKey.canDragGraph));
                    length = 10;
                }
                graph.getGraphViewStyle().c = Color.GRAY;
                graph.getGraphViewStyle().b = Color.MAGENTA;
                graph.getGraphViewStyle().a = Color.RED;
                graph.getGraphViewStyle().d = getResources().getDimension(R.dimen.graphText);
                graph.getGraphViewStyle().f = 5;
                graph.getGraphViewStyle().g = length;
                graph.setHorizontalLabels(new String[]{""});
                ((LinearLayout) findViewById(R.id.graphLayout)).addView(graph);
            } else {
                graphMessage.setText(translate(TextKey.noGraphData));
            }
        }
    }

    private void showCategoryFinished() {
        // The finished category's snapshot is dropped so the next visit starts at the first
        // question.
        clearSavedProgress();
        setCategoryStatusVisible(true);

        ViewUtils.setText(activity, R.id.categoryStatusPointText, translate(TextKey.categoryTotal) + ": " + gameSession.score);
        ViewUtils.setText(activity, R.id.categoryStatusCorrectText, translate(TextKey.correctAnswer) + ": " + gameSession.getCount(AnswerType.CORRECT));
        ViewUtils.setText(activity, R.id.categoryStatusWrongText, translate(TextKey.wrongAnswer) + ": " + gameSession.getCount(AnswerType.WRONG));
        ViewUtils.setText(activity, R.id.categoryStatusPassText, translate(TextKey.passAnswer) + ": " + gameSession.getCount(AnswerType.PASS));

        ViewUtils.setText(activity, R.id.categoryStatusText, translate(TextKey.categoryFinished));
        ViewUtils.setText(activity, R.id.categoryStatusTextAdditional, translate(TextKey.categoryFinishedAdditional));

        Button moreCategory = ViewUtils.setButtonText(activity, R.id.btnCategoryMain, translate(TextKey.categoryGotoMain));
        Button restart = ViewUtils.setButtonText(activity, R.id.btnCategoryRestart, translate(TextKey.categoryRestart));

        moreCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Deleting the category's questions and caching a count of 0 makes the next
                // startLevel regenerate them.
                resetLevelQuestions(currentCategory.id.intValue());
                questionCounts.put(currentCategory.id, 0);
                showMainScreen();
                // adCount is raised before the interstitial request and lowered again when nothing
                // is shown. Only shown interstitials count toward the 10000 cap, and the banner is
                // requested either way.
                if (adCount < 10000) {
                    interstitialPending = true;
                    adCount++;
                    if (!showAdIfAllowed(AdType.INTERSTITIAL, "")) {
                        interstitialPending = false;
                        adCount--;
                    }
                    showAdIfAllowed(AdType.BANNER, "ca-app-pub-0000000000000000/0000000000");
                }
            }
        });

        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                restartCategory();
                setCategoryStatusVisible(false);
                if (adCount < 10000) {
                    interstitialPending = true;
                    adCount++;
                    if (!showAdIfAllowed(AdType.INTERSTITIAL, "")) {
                        interstitialPending = false;
                        adCount--;
                    }
                    showAdIfAllowed(AdType.BANNER, "ca-app-pub-0000000000000000/0000000000");
                }
            }
        });
    }

    final void restartCategory() {
        // Restarts only when the category has levels. gameSession is cleared so startLevel builds
        // a new session over the regenerated questions.
        List<Level> levelsList = f.a(getDaoSession().levelDao).a(LevelDao.Properties.Category.a(currentCategory.id)).a(LevelDao.Properties.Category).a().b().b();
        if (levelsList != null && levelsList.size() > 0) {
            gameSession = null;
            setPointText("0");
            generateQuestions(currentCategory.id.intValue());
            startLevel(currentLevel); // just restart in this category
        }
    }

    @Override
    protected final void showSettingsScreen() {
        SettingsScreen settingsScreen = new SettingsScreen(activity);
        SettingsScreen.instance = settingsScreen;
        if (settingsScreen.activity.openScreen(settingsScreen.activity, R.layout.activity_settings, Screen.SETTINGS)) {

            ViewUtils.setText(settingsScreen.activity, R.id.btnEffectsText, settingsScreen.activity.translate(TextKey.soundEffects));
            ViewUtils.setText(settingsScreen.activity, R.id.btnMusicText, settingsScreen.activity.translate(TextKey.backgroundMusic));

            TextView languageText = ViewUtils.setText(settingsScreen.activity, R.id.btnChangeLanguageText, settingsScreen.activity.translate(TextKey.changeLanguage));
            ImageView languageButton = (ImageView) settingsScreen.activity.findViewById(R.id.btnChangeLanguage);
            if (languageButton != null) {
                languageButton.setOnClickListener(new SettingsScreen.LanguageClickListener(settingsScreen));
            }

            // singleLanguage is worked out once. With exactly one language in the database, the
            // change-language control is hidden.
            if (settingsScreen.activity.singleLanguage == null) {
                List<Language> providedLanguages = settingsScreen.activity.getDaoSession().languageDao.d();
                if (providedLanguages != null && providedLanguages.size() == 1) {
                    settingsScreen.activity.singleLanguage = true;
                } else {
                    settingsScreen.activity.singleLanguage = false;
                }
            }

            if (settingsScreen.activity.singleLanguage) {
                languageButton.setVisibility(View.INVISIBLE);
                languageText.setVisibility(View.INVISIBLE);
            }

            ImageView btnEffectsSound = (ImageView) settingsScreen.activity.findViewById(R.id.btnEffectsSound);
            if (btnEffectsSound != null) {
                btnEffectsSound.setOnClickListener(new SettingsScreen.EffectsClickListener(settingsScreen));
            }

            ImageView btnBgSound = (ImageView) settingsScreen.activity.findViewById(R.id.btnBgSound);
            if (btnBgSound != null) {
                btnBgSound.setOnClickListener(new SettingsScreen.MusicClickListener(settingsScreen));
            }
            settingsScreen.refreshButtons();
        }
        setLogoText(translate(TextKey.settings));
    }

    @Override
    protected final void showInfoScreen() {
        if (showScreen(activity, R.layout.activity_info, Screen.INFO)) {
            setLogoText(translate(TextKey.info));

            ImageView btnGraph = (ImageView) findViewById(R.id.btnGraphImg);

            ImageView btnMoreApps = (ImageView) findViewById(R.id.btnMoreAppsImg);
            ImageView btnRate = (ImageView) findViewById(R.id.btnRateImg);
            ImageView btnShare = (ImageView) findViewById(R.id.btnShareImg);
            ImageView btnWebsite = (ImageView) findViewById(R.id.btnWebsiteImg);
            ImageView btnFacebook = (ImageView) findViewById(R.id.btnFacebookImg);

            ViewUtils.setText(this, R.id.btnGraph, translate(TextKey.statistics));
            ViewUtils.setText(this, R.id.btnRate, translate(TextKey.rate));
            ViewUtils.setText(this, R.id.btnWebsite, translate(TextKey.website));
            ViewUtils.setText(this, R.id.btnMoreApps, translate(TextKey.moreApps));
            ViewUtils.setText(this, R.id.btnShare, translate(TextKey.share));
            ViewUtils.setText(this, R.id.btnFacebook, translate(TextKey.facebook));

            if (btnGraph != null) {
                btnGraph.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        showGraph();
                    }
                });
            }

            btnMoreApps.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    Context context = QuizActivity.this.context;
                    Utils.openUrl(context, GamePackPopup.buildUrl(context, "https://play.google.com/store/apps/dev?id=0000000000000000000"));
                }
            });

            btnRate.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    Utils.openUrl(QuizActivity.this.context, "https://play.google.com/store/apps/details?id=com.examplestudio.quiz.kids.math");
                }
            });
            btnShare.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    int languageId = AppLanguage.ENGLISH.id;
                    if (QuizActivity.this.activity.language != null) {
                        languageId = QuizActivity.this.activity.language.id.intValue();
                    }
                    Utils.share(QuizActivity.this.context, "", "https://play.google.com/store/apps/details?id=com.examplestudio.quiz.kids.math", AppLanguage.fromId(languageId));
                }
            });
            btnWebsite.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    Utils.openUrl(QuizActivity.this.context, "http://www.examplestudio.example/");
                }
            });
            btnFacebook.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    Utils.openUrl(QuizActivity.this.context, "https://www.facebook.com/examplestudio");
                }
            });
        }
    }

    private void setGameStatusVisible(boolean visible) {
        LinearLayout gameStatusLayout = (LinearLayout) findViewById(R.id.gameStatusContainer);
        if (gameStatusLayout != null) {
            ViewUtils.setOverlay(activity, visible);
            gameStatusLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible) {
                ViewUtils.setText(activity, R.id.gameStatusText, translate(TextKey.continueGame));
                ViewUtils.setButtonText(activity, R.id.btnGameContinue, translate(TextKey.continueYes));
                ViewUtils.setButtonText(activity, R.id.btnGameRestart, translate(TextKey.restart));
            }
        }
    }

    private void setCategoryStatusVisible(boolean visible) {
        LinearLayout categoryStatusLayout = (LinearLayout) findViewById(R.id.categoryStatusContainer);
        if (categoryStatusLayout != null) {
            ViewUtils.setOverlay(activity, visible);
            categoryStatusLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setLogoText(String text) {
        LinearLayout logoText = (LinearLayout) findViewById(R.id.layoutLogo);
        if (logoText != null) {
            logoText.setVisibility(View.VISIBLE);
            ViewUtils.setText(activity, R.id.logoText, text);
        }
    }

    @Override
    protected final void showGameScreen() {
        if (showScreen(activity, R.layout.activity_game, Screen.GAME)) {
            timeText = ViewUtils.setText(activity, R.id.timeText, translate(TextKey.timer));
            pointText = ViewUtils.setText(activity, R.id.pointText, translate(TextKey.point));
            questionCountText = ViewUtils.findTextView(activity, R.id.questionCountText);
            questionText = ViewUtils.findTextView(activity, R.id.questionText);
            if (slideInAnimation == null) { // avoid creating animation instance again and again.
                slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
            }
            setPointText("0");

            soundEnabled = Utils.getBoolean(context, "playEffectSound", true);

            String tickerSound = soundEnabled ? "sound/ticking.ogg" : null;

            ticker = new GameTicker(this);
            SoundTimer timer = new SoundTimer(context, "ticker", tickerSound);
            timer.finishCallback = new TickerCallback() {
                // A timeout counts as a pass and forces attempts to 5. It costs the same quarter
                // as a wrong answer, with no sound.
                @Override
                public final void onFinish() {
                    setTimeText("0");
                    gameSession.attempts = 5;
                    gameSession.increment(AnswerType.PASS);
                    playResultSound(false, false);
                }
            };
            timer.tickCallback = new TickerCallback() {
                @Override
                public final void onTick(long remaining) {
                    // Remaining is divided by 100 and rounded up: 950 and 901 show 10, while 900
                    // shows 9.
                    setTimeText("" + (int) Math.ceil(remaining / 100.0));
                }
            };
            timer.duration = 10;
            ticker.timer = timer;
            // Clearing the session makes startLevel build a fresh one and look up the question
            // total. Saved progress then decides where play resumes.
            gameSession = null;
            interstitialPending = false;

            startLevel(currentLevel);
            showAdIfAllowed(AdType.BANNER, "ca-app-pub-0000000000000000/0000000000");
        }
    }

    /**
     * Shows the next question, moves on to the next level, or finishes the category.
     */
    public final void showNextQuestion() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                GameSession gameSession = QuizActivity.this.gameSession;
                boolean result = false;
                // Past the end of the level's list the index returns to 0. The category then
                // either finishes, when the question number equals the total, or moves to the next
                // entry in levels.
                if (gameSession.questions != null && gameSession.questionIndex < gameSession.questions.size()) {
                    result = true;
                } else {
                    gameSession.questionIndex = 0;
                }
                if (result) {
                    QuizActivity.this.interstitialPending = false;
                    QuizActivity.this.gameStatusPending = true;

                    gameSession.attempts = 0;
                    Question nextQuestion = gameSession.questionIndex < gameSession.questions.size() ? gameSession.questions.get(gameSession.questionIndex++) : null;
                    QuizActivity.this.gameSession.questionNumber = QuizActivity.this.gameSession.questionNumber + 1;
                    // Progress is stored from the second question on. Leaving during the first
                    // question of a fresh game leaves no snapshot.
                    boolean saveProgress = QuizActivity.this.gameSession.questionNumber > 1;

                    if (saveProgress) {
                        // [0] is the number of questions before the one now shown. [2] is the id
                        // of the shown question, because questionIndex has already been advanced
                        // past it.
                        long questionIndex = QuizActivity.this.gameSession.questionNumber - 1;
                        long totalScore = QuizActivity.this.gameSession.score;
                        JSONArray jsonArray = new JSONArray();
                        try {
                            jsonArray.put(0, questionIndex);
                            jsonArray.put(1, totalScore);

                            final GameSession aSession = QuizActivity.this.gameSession;
                            int questionCallPosition = aSession.questionIndex - 1;
                            if (questionCallPosition < 0) {
                                questionCallPosition = 0;
                            }
                            final Question lastQuestion = aSession.questions.get(questionCallPosition);
                            final long lastQuestionId = lastQuestion.id;
                            jsonArray.put(2, lastQuestionId);
                            jsonArray.put(3, QuizActivity.this.gameSession.getCount(AnswerType.CORRECT));
                            jsonArray.put(4, QuizActivity.this.gameSession.getCount(AnswerType.WRONG));
                            jsonArray.put(5, QuizActivity.this.gameSession.getCount(AnswerType.PASS));
                            String categoryKey = "lastQuestionPosition-" + QuizActivity.this.currentCategory.id;
                            Context context = QuizActivity.this.context;
                            PreferenceStore.saveJsonArray(context, "ocos", categoryKey, jsonArray);
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                    }

                    String questionTextStr = nextQuestion.text;
                    QuizActivity.this.questionText.setText(questionTextStr);

                    GameSession gameSession2 = QuizActivity.this.gameSession;
                    String progress = gameSession2.questionNumber + " / " + gameSession2.questionTotal;

                    QuizActivity.this.questionCountText.setText(progress);
                    List<Option> options = f.a(QuizActivity.this.getDaoSession().optionDao).a(OptionDao.Properties.QuestionId.a(nextQuestion.id)).b().b();

                    if (nextQuestion.shuffle) {
                        Collections.shuffle(options);
                    }

                    // Buttons are looked up and collected into answerButtons again for every
                    // question. They are reset to hidden, black, default background and enabled,
                    // undoing the colours set by showAnswersFor.
                    QuizActivity.this.answerButton1 = ViewUtils.findTextView(QuizActivity.this.activity, R.id.btnResourceGame1);
                    QuizActivity.this.answerButton2 = ViewUtils.findTextView(QuizActivity.this.activity, R.id.btnResourceGame2);
                    QuizActivity.this.answerButton3 = ViewUtils.findTextView(QuizActivity.this.activity, R.id.btnResourceGame3);
                    QuizActivity.this.answerButton4 = ViewUtils.findTextView(QuizActivity.this.activity, R.id.btnResourceGame4);

                    QuizActivity.this.answerButton1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            showAnswersFor(1);
                        }
                    });

                    QuizActivity.this.answerButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            showAnswersFor(2);
                        }
                    });

                    QuizActivity.this.answerButton3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            showAnswersFor(3);
                        }
                    });

                    QuizActivity.this.answerButton4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            showAnswersFor(4);
                        }
                    });

                    QuizActivity.this.answerButton1.setVisibility(View.GONE);
                    QuizActivity.this.answerButton2.setVisibility(View.GONE);
                    QuizActivity.this.answerButton3.setVisibility(View.GONE);
                    QuizActivity.this.answerButton4.setVisibility(View.GONE);

                    QuizActivity.this.answerButton1.setTextColor(Color.BLACK);
                    QuizActivity.this.answerButton2.setTextColor(Color.BLACK);
                    QuizActivity.this.answerButton3.setTextColor(Color.BLACK);
                    QuizActivity.this.answerButton4.setTextColor(Color.BLACK);

                    QuizActivity.this.answerButton1.setBackgroundResource(R.drawable.btn_game);
                    QuizActivity.this.answerButton2.setBackgroundResource(R.drawable.btn_game);
                    QuizActivity.this.answerButton3.setBackgroundResource(R.drawable.btn_game);
                    QuizActivity.this.answerButton4.setBackgroundResource(R.drawable.btn_game);

                    QuizActivity.this.answerButton1.setEnabled(true);
                    QuizActivity.this.answerButton2.setEnabled(true);
                    QuizActivity.this.answerButton3.setEnabled(true);
                    QuizActivity.this.answerButton4.setEnabled(true);

                    QuizActivity.this.answerButtons = new ArrayList();
                    QuizActivity.this.answerButtons.add(QuizActivity.this.answerButton1);
                    QuizActivity.this.answerButtons.add(QuizActivity.this.answerButton2);
                    QuizActivity.this.answerButtons.add(QuizActivity.this.answerButton3);
                    QuizActivity.this.answerButtons.add(QuizActivity.this.answerButton4);

                    QuizActivity.this.showAnswers(options);

                    // Unlocking last means taps during the pause and the redraw are ignored.
                    QuizActivity.this.ticker.start(QuizActivity.this.gameSession.remainingTime);
                    ClickLock.setLocked(false);
                } else {
                    // The Result stores the session's running score for the whole category, tied
                    // to the level the session ended on.
                    if (QuizActivity.this.gameSession.questionNumber == QuizActivity.this.gameSession.questionTotal) {
                        GameSession aSession = QuizActivity.this.gameSession;
                        Result levelResult = new Result();
                        Level levelId = aSession.level;
                        if (levelId == null) {
                            throw new b.a.a.d("To-one property 'levelId' has not-null constraint; cannot set to-one to null");
                        } else {
                            synchronized (levelResult) {
                                levelResult.level = levelId;
                                levelResult.levelId = levelId.id;
                                levelResult.levelResolvedKey = levelResult.levelId;
                            }
                            levelResult.score = aSession.score;
                            levelResult.date = new Date();
                            QuizActivity.this.getDaoSession().resultDao.b(levelResult);
                            QuizActivity.this.showCategoryFinished();
                        }
                    } else {
                        String TAG1 = TAG;
                        // When the session's level is the last in levels and the total was not
                        // reached, no level starts; only the click lock is released.
                        if (QuizActivity.this.levels != null) {
                            int nextLevelIndex = QuizActivity.this.levels.lastIndexOf(QuizActivity.this.gameSession.level) + 1;
                            if (nextLevelIndex < QuizActivity.this.levels.size()) {
                                QuizActivity.this.startLevel(QuizActivity.this.levels.get(nextLevelIndex));
                            }
                        }
                        ClickLock.setLocked(false);
                    }
                }
            }
        });
    }

    public final void choseGameStatus(View v) {
        int id = v.getId();

        // Continue resumes the timer from the time left. Restart discards the snapshot first so
        // restartCategory starts clean.
        if (id == R.id.btnGameContinue) {
            ticker.start(gameSession.remainingTime);
        } else if (id == R.id.btnGameRestart) {
            clearSavedProgress();
            restartCategory();
        }

        setGameStatusVisible(false);
        // Set so that startLevel calls after this choice do not reload the snapshot.
        gameStatusPending = true;
    }

    public final void resetLevelQuestions(final int levelId) {
        // Blocks of five level ids: n owns ids (n-1)*5+1 to n*5, so 3 owns 11 to 15. The delete
        // covers that block. questionOffset moves to the block start so createQuestion numbers new
        // questions from there.
        final int position = (levelId - 1) * 5;
        questionOffset = position;
        final int start = questionOffset;
        final int end = levelId * 5;
        getDaoSession().database.execSQL("delete from question where question.level_id > ? AND question.level_id <= ? ", new String[]{
                String.valueOf(start),
                String.valueOf(end)
        });
    }

    private List<Question> loadQuestions(Level currentLevel) {
        return f.a(getDaoSession().questionDao).a(QuestionDao.Properties.LevelId.a(currentLevel.id)).a(QuestionDao.Properties.Position).b().b();
    }

    public final void onClick(View v) {
        int elementId = v.getId();
        if (R.id.btnBack == elementId) {
            onBackPressed();
        }
        if (R.id.btnSettings == elementId) {
            showSettingsScreen();
        }
        if (R.id.btnInfo == elementId) {
            showInfoScreen();
        }
        if (R.id.btnHome == elementId) {
            showMainScreen();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        new Thread(new Runnable() {
            boolean alreadySetUp;

            // Runs off the UI thread while the loading layout is shown. When onCheckPurchases
            // returns true, questions for 1 to 4 are regenerated, with language set to id 1 only
            // during generation. onInitComplete receives the negated result.
            @Override
            public final void run() {
                alreadySetUp = !QuizActivity.this.onCheckPurchases();
                if (!alreadySetUp) {
                    QuizActivity.this.language = new Language(Long.valueOf(1L));
                    QuizActivity.this.generateQuestions(1);
                    QuizActivity.this.generateQuestions(2);
                    QuizActivity.this.generateQuestions(3);
                    QuizActivity.this.generateQuestions(4);
                    QuizActivity.this.language = null;

                }
                Utils.sleep(500L);
                // onInitComplete changes screens, so it is posted to the UI thread.
                QuizActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        QuizActivity.this.onInitComplete(alreadySetUp);
                    }
                });
            }
        }
        ).start();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // On return to the game screen, nothing happens while the category-finished overlay is up.
        // The first question resumes its timer directly; any later question shows the
        // continue/restart overlay.
        if (navigator.current != null) {
            if (navigator.current == Screen.GAME) {
                LinearLayout viewById = (LinearLayout) this.findViewById(R.id.categoryStatusContainer);
                if (viewById != null && viewById.getVisibility() == View.VISIBLE) {
                } else {
                    Integer.valueOf(this.gameSession.questionNumber);
                    Integer.valueOf(this.gameSession.questionIndex);
                    if (this.gameSession != null && this.gameSession.questionNumber == 1) {
                        if (this.ticker != null) {
                            this.ticker.start(this.gameSession.remainingTime);
                        }
                    } else {
                        this.setGameStatusVisible(true);
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Stops the countdown while paused and marks saved progress for rereading.
        stopTicker();
        super.onPause();
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.stop();
        }
        // Clearing this makes the next startLevel look for saved progress again.
        gameStatusPending = false;
    }

    private void generateQuestions(int levelNumber) {
        long begin = System.currentTimeMillis();
        resetLevelQuestions(levelNumber);
        int addedQuestionCount = new QuestionGenerator(activity).generate(levelNumber);
        long end = System.currentTimeMillis() - begin;

        Long.valueOf(end);
        Integer.valueOf(addedQuestionCount);
    }

    /**
     * Returns null when nothing is stored, when the stored array is empty, or when it fails to
     * parse.
     */
    private JSONArray loadSavedProgress() {
        JSONArray progress = null;
        try {
            String categoryId = "lastQuestionPosition-" + currentCategory.id;
            SharedPreferences preferences = context.getSharedPreferences("ocos", Context.MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray(preferences.getString("json_" + categoryId, "[]"));
            if (jsonArray.length() != 0) {
                progress = jsonArray;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return progress;
    }

    /**
     * Removes the category's snapshot. commit writes it synchronously, so a following startLevel
     * no longer sees it.
     */
    private void clearSavedProgress() {
        String categoryId = "lastQuestionPosition-" + currentCategory.id;
        SharedPreferences preferences = context.getSharedPreferences("ocos", Context.MODE_PRIVATE);
        if (preferences != null && preferences.contains("json_" + categoryId)) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.remove("json_" + categoryId);
                editor.commit();
            }
        }
    }

    public final void playBackgroundMusic() {
        // Music starts only when enabled (off by default) and not already playing, so an ongoing
        // track is not restarted.
        if (Utils.getBoolean(context, "playBgSound", false) && !Utils.isMusicPlaying()) {
            Utils.playMusic(context, "sound/background_1.ogg");
        }
    }

    @Override
    public final void onBackPressed() {
        String packageName;
        // Back removes both the current and the previous history entries, then reopens the
        // previous screen through its show method. Back from the main screen is handled as LOAD,
        // where the promo popup may show instead of exiting.
        if (navigator.history != null) {
            int elementCount = navigator.history.size();
            if (elementCount > 1) {
                Screen precedentScreen = navigator.history.get(elementCount - 2);
                navigator.history.remove(elementCount - 1);
                navigator.history.remove(elementCount - 2);
                precedentScreen = navigator.current == Screen.MAIN ? Screen.LOAD : precedentScreen;
                switch (precedentScreen) {
                    case LOAD: {
                        boolean popupShown;
                        packageName = "com.examplestudio.gamepack";
                        if (GamePackPopup.canShow(context, packageName, 0)) {
                            int languageId = language != null ? language.id.intValue() : Utils.getDeviceLanguageId();
                            GamePackPopup popup = new GamePackPopup(activity, packageName, languageId,
                                    (ViewGroup) activity.findViewById(R.id.screenMain));
                            // The popup stays off once it has been shown the maximum number of
                            // times.
                            if (popup.showCount >= popup.maxShowCount) {
                                popup.enabled = false;
                            }
                            // On the first check the preference is set to the maximum show count
                            // and the popup is skipped.
                            if (Utils.isFirstTime(popup.context, popup.prefKey)) {
                                Utils.savePreference(popup.context, popup.prefKey, Utils.PrefType.INT, Integer.valueOf(popup.maxShowCount));
                                popup.enabled = false;
                            }
                            if (GamePackPopup.getImagePath(popup.context, popup.languageId, popup.prefKey) == null) {
                                Integer.valueOf(popup.languageId);
                                popup.enabled = false;
                            }
                            Boolean.valueOf(popup.enabled);
                            if (popup.enabled) {
                                View popupView = popup.activity.getLayoutInflater()
                                        .inflate(com.common.promo.R.layout.activity_ad_popup, popup.parent);
                                if (popupView == null) {
                                    popup.enabled = false;
                                } else {
                                    popup.popupLayout = (ViewGroup) popupView.findViewById(com.common.promo.R.id.AdPopupLayout);
                                    if (popup.popupLayout != null) {
                                        popup.popupLayout.setVisibility(View.GONE);
                                        ImageView closeButton = popup.getCloseButton();
                                        if (closeButton != null) {
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                                            int[] screenSize = Utils.getScreenSize(popup.activity);
                                            int screenWidth = screenSize[0];
                                            int screenHeight = screenSize[1];
                                            int width = screenWidth * 100 / (popup.landscape ? 600 : 960);
                                            int height = screenHeight * 100 / (!popup.landscape ? 600 : 960);
                                            layoutParams.width = width;
                                            layoutParams.height = height;
                                            layoutParams.setMargins(screenWidth - width, 0, 0, screenHeight - height);
                                        }
                                        ImageView imageView = popup.getImageView();
                                        if (imageView != null) {
                                            String imagePath = GamePackPopup.getImagePath(popup.context, popup.languageId, popup.prefKey);
                                            if (imagePath != null) {
                                                Utils.loadImage(popup.context, imagePath, imageView);
                                            } else {
                                                popup.enabled = false;
                                            }
                                        }
                                    }
                                }
                                // The close button ends up as a d60 square pinned to the top
                                // right, replacing the params set above.
                                int buttonSize = (int) activity.getResources().getDimension(R.dimen.d60);
                                if (popup.getCloseButton() != null) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    popup.getCloseButton().setLayoutParams(params);
                                }
                                if (popup.enabled) {
                                    if (popup.imageClickListener == null) {
                                        ImageView imageView = popup.getImageView();
                                        if (imageView != null) {
                                            imageView.setOnClickListener(new GamePackPopup.ImageClickListener(popup));
                                        }
                                    }
                                    if (popup.closeClickListener == null) {
                                        ImageView closeButton = popup.getCloseButton();
                                        if (closeButton != null) {
                                            closeButton.setOnClickListener(new GamePackPopup.CloseClickListener(popup));
                                        }
                                    }
                                    popup.popupLayout.setVisibility(View.VISIBLE);
                                    if (popup.animate) {
                                        Animation animation = AnimationUtils.loadAnimation(popup.context, popup.animationRes);
                                        popup.popupLayout.startAnimation(animation);
                                    }
                                    if (popup.taskEnabled) {
                                        popup.task = popup.new PopupTask();
                                        popup.task.execute(new Void[]{null});
                                    }
                                    popupShown = true;
                                } else {
                                    popupShown = false;
                                }
                            } else {
                                popupShown = false;
                            }
                        } else {
                            popupShown = false;
                        }
                        // When the popup was not shown, the switch is left and the activity
                        // finishes.
                        if (!popupShown) {
                            break;
                        }
                        return;
                    }
                    case MAIN:
                        showMainScreen();
                        return;
                    case GAME:
                        showGameScreen();
                        return;
                    case INFO:
                        showInfoScreen();
                        return;
                    case SETTINGS:
                        showSettingsScreen();
                        return;
                    case GRAPH:
                        showGraph();
                        return;
                    default:
                        return;
                }
            } else {
                // With a single history entry, back runs the exit hook and finishes.
                packageName = "com.examplestudio.gamepack";
                if (GamePackPopup.canShow(context, packageName, 0)) {
                    GamePackPopup.onAppExit(context, packageName);
                }
            }
            this.finish();
        }
    }

    @Override
    public final boolean onCheckPurchases() {
        boolean hasPurchases = super.onCheckPurchases();
        if (hasPurchases) {
            GamePackPopup.prepare(activity, Utils.getDeviceLanguageId(), new String[]{"com.examplestudio.gamepack"});
        }
        return hasPurchases;
    }

    @Override
    public final boolean applyFlag(boolean passedAll) {
        return super.applyFlag(passedAll);
    }
}
