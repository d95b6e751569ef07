package math;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.admob.AdManager;
import ads.admob.AdmobInterstitialLoader;
import app.ads.HouseAdView;
import app.adtype.AdType;
import app.consent.GdprConsentHelper;
import app.device.AppUtils;
import app.language.Language;
import app.state2.Screen;
import app.state2.Verdict;
import app.storage.JsonPrefs;
import app.timer.api.Ticker;
import app.timer.api.TickerListener;
import app.ui.FlagHolder;
import app.ui.ViewHelper;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRLocation;
import com.michaelflisar.gdprdialog.GDPRNetwork;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.norrilix.quiz.kids.math.R;

import config.AppConfig;
import config.EntityType;
import config.TextKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONException;

import puzzle.PuzzleGenerator;
import quiz.Header;
import quiz.QuizSession;
import quiz.SettingsButtons;
import quiz.greendao.Category;
import quiz.greendao.Level;
import quiz.greendao.LevelDao;
import quiz.greendao.Option;
import quiz.greendao.OptionDao;
import quiz.greendao.Question;
import quiz.greendao.QuestionDao;
import quiz.greendao.Score;
import quiz.greendao.Translation;
import quiz.greendao.TranslationDao;

/**
 * Besides the screens, the activity answers PuzzleGenerator's callback and the GDPR dialog's
 * callbacks. FlagHolder's shared flag acts as the answer lock: it is set when a question is judged
 * or times out, and cleared once the next question is on screen.
 */
@SuppressWarnings("unchecked")
public final class QuizActivity extends BillingActivity implements PuzzleGenerator.Callback, GDPR.IGDPRCallback {
    private static final String TAG = QuizActivity.class.getSimpleName();
    /**
     * Aliases of this, used by the anonymous listeners and runnables below and passed to helpers
     * as the context or activity.
     */
    Context context = this;
    QuizActivity activity = this;
    /**
     * Replaced by a new Ticker each time the game screen opens and null until then, which is why
     * stopTicker and onResume check it.
     */
    Ticker ticker;
    /**
     * Read from the "playEffectSound" preference, default true, each time the game screen opens;
     * isTickingEnabled hands it to the other handlers.
     */
    protected boolean soundEnabled = false;

    /**
     * Id for the next QuizSession that startLevel creates; it counts up by one per session.
     */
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
    /**
     * Becomes true once a question has been shown or the continue/restart overlay answered, and
     * false in stopTicker. startLevel reads the saved snapshot only while it is false, so moving
     * to the next level inside a running game does not resume an old snapshot.
     */
    private boolean gameStatusPending;
    /**
     * Set by startLevel when a snapshot exists. It makes restoreProgress apply the snapshot and
     * then pause the ticker behind the continue overlay, after which it is reset.
     */
    private boolean hasSavedProgress;
    Category currentCategory;
    private Level currentLevel;
    private List<TextView> answerButtons;
    QuizSession gameSession;
    private List<Level> levels;
    /**
     * Maps a category id to its total question count, filled from an SQL count or from
     * generateQuestions. startLevel creates the map on first use, so counts produced while it is
     * still null, as in onCreate, are not cached.
     */
    HashMap<Long, Integer> questionCounts;
    private Animation slideInAnimation;

    /**
     * Set before a fullscreen ad is tried and when a snapshot is restored; cleared when the ad
     * fails to show or the next question appears.
     */
    boolean interstitialPending;
    /**
     * Counts the fullscreen ads shown so far. showInterstitial stops trying at 10000 and takes
     * back the count when the ad is not shown.
     */
    int adCount = 0;
    /**
     * Level id that createQuestion gives new questions; resetLevelQuestions moves it to the start
     * of a category's block.
     */
    int questionOffset = 0;
    /**
     * Counts the questions created so far and is also their position. Each time it stands at a
     * multiple of 5 before a question is created, questionOffset moves on by one.
     */
    int questionSequence = 0;
    /**
     * Whether the data holds a single language; worked out once, when settings first open.
     */
    private Boolean singleLanguage;

    /**
     * Writes the translation of TextKey.point, a colon and the value.
     */
    private void setPointText(String point) {
        pointText.setText(translate(TextKey.point) + ": " + point);
    }

    private void setTimeText(String time) {
        timeText.setText(translate(TextKey.timer) + ": " + time);
    }

    /**
     * Fills the answer buttons in the order of options and records in correctOption the 1-based
     * number of the option marked correct. With options 3, 5, 7, 9 and 7 correct, correctOption
     * becomes 3; if several are marked, the last one wins. answerButtons must already hold the
     * four buttons, which showNextQuestion collects just before calling this. Buttons without an
     * option stay hidden as showNextQuestion left them, and the break stops once the last button
     * is filled.
     */
    private void showAnswers(List<Option> options) {
        int optionSize = answerButtons.size();
        List<Header> answers = new ArrayList<>();
        int counter = 0;
        for (Option quizOption : options) {
            counter++;
            if (quizOption.correct == 1L) {
                gameSession.correctOption = counter;
            }
            Header answer = new Header();
            answer.setText(quizOption.text);
            answers.add(answer);
        }

        counter = 0;

        for (Header answer : answers) {
            TextView answerButton = answerButtons.get(counter++);
            answerButton.setText(answer.getText());
            answerButton.setVisibility(View.VISIBLE);
            if (counter == optionSize) {
                break;
            }
        }
    }

    /**
     * Builds a session when none exists, then loads the level's questions and hands them, with any
     * saved snapshot, to restoreProgress, which shows the first question. A new session's total is
     * the category's question count: cached in questionCounts, else counted in SQL and cached,
     * else generated.
     */
    private void startLevel(Level currentLevel) {
        if (gameSession == null) {
            gameSession = new QuizSession(nextId++);
            int questionCount = 0;
            if (currentCategory != null) {
                // The map is created on first use; an empty one is simply replaced.
                if (questionCounts == null || questionCounts.isEmpty()) {
                    questionCounts = new HashMap<>();
                }
                if (questionCounts.containsKey(currentCategory.id)) {
                    questionCount = questionCounts.get(currentCategory.id);
                } else {
                    Database db = getDatabase().getDatabase();
                    // Counts the questions whose level belongs to the current category, across all
                    // its levels.
                    Cursor cursor = db.rawQuery("select count(question._id) as counter from question join level on question.level_id = level._id where category = ?", new String[]{String.valueOf(currentCategory.id)});


                    // With no row, questionCount stays 0 and nothing is cached, so the generation
                    // below runs.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex("counter");
                        questionCount = cursor.getInt(columnIndex);
                        questionCounts.put(currentCategory.id, questionCount);
                        cursor.close();
                    }
                }

                // A category with no stored questions gets them generated here. The total is then
                // the number of questions generated, and it is cached.
                if (questionCount == 0) {
                    generateQuestions(currentCategory.id.intValue());
                    // questionCounts is non-null here, so generateQuestions has put the count
                    // under the same key: the category id passed as an int and widened back to
                    // long. For category 2 with five questions generated, this reads 5.
                    questionCount = questionCounts.get(currentCategory.id);
                }
            }
            // The total feeds the "n / total" text and decides in showNextQuestion when the
            // category is finished.
            gameSession.setQuestionCount(questionCount);
        }

        gameSession.setDifficultyStep(0);   // Reset the attempt counter.
        JSONArray jsonArray = null;
        // The snapshot is read only before any question has been shown since the last stopTicker
        // (see gameStatusPending). An empty stored array counts as none.
        if (!gameStatusPending) {
            jsonArray = loadSavedProgress();
            if (jsonArray != null) {
                hasSavedProgress = true;
            }
        }

        // Questions of the given level, in position order; restoreProgress may swap them for
        // another level's.
        List<Question> questions = loadQuestions(currentLevel);

        restoreProgress(currentLevel, questions, jsonArray);
    }

    /**
     * Applies a snapshot when hasSavedProgress is set, then shows the next question of the
     * session. The loop body runs at most twice: the continue path drops the array, so the second
     * pass goes straight to the break. Snapshot slots: 0 questions shown minus one, 1 score, 2 id
     * of the question on screen, 3 correct, 4 wrong, 5 pass.
     */
    private void restoreProgress(Level currentLevel, List<Question> questions, JSONArray jsonArray) {
        while (hasSavedProgress) { // just try it once
            if (jsonArray != null) {
                int questionIndex = 0;
                long lastQuestionId = 0;
                int correctCount = 0, passCount = 0, wrongCount = 0;
                long totalScore = 0;
                try {
                    // On a JSON error, the slots not yet read keep 0.
                    questionIndex = jsonArray.getInt(0);
                    totalScore = jsonArray.getLong(1);
                    lastQuestionId = jsonArray.getLong(2);

                    correctCount = jsonArray.getInt(3);
                    wrongCount = jsonArray.getInt(4);
                    passCount = jsonArray.getInt(5);
                } catch (JSONException e) {
                    e.getMessage();
                }

                // greenDAO's load gives null when no question has that id, as after the category's
                // questions were regenerated with new ids.
                Question lastQuestion = getDatabase().getQuestionDao().load(lastQuestionId);
                // A snapshot whose question is gone is overwritten with six zeros and the restore
                // is given up.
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
                        JsonPrefs.saveJsonArray(context, "ocos", "lastQuestionPosition-" + categoryId, newJsonArray);
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                    jsonArray = null;
                    continue;
                }

                // The level comes from the saved question, so a snapshot taken in a later level
                // resumes there rather than in the first level.
                Level lastLevel = currentLevel;
                if (lastQuestion != null) {
                    lastLevel = getDatabase().getLevelDao().load(lastQuestion.levelId);
                }

                questions = loadQuestions(lastLevel);

                if (gameSession != null) {
                    gameSession.setCount(Verdict.CORRECT, correctCount);
                    gameSession.setCount(Verdict.WRONG, wrongCount);
                    gameSession.setCount(Verdict.PASS, passCount);
                }

                // This is the index of the question that was on screen; showNextQuestion shows it
                // again and adds one to the restored skips. With a snapshot of [2, 40, id of the
                // level's third question, ...], skips becomes 2, the third question reappears and
                // the counter reads "3 / total".
                int currentQuestionIndex = questions.lastIndexOf(lastQuestion);
                gameSession.questionIndex = currentQuestionIndex;
                gameSession.questions = questions;
                gameSession.setSkips(questionIndex);
                gameSession.setTimeBonus(totalScore);
                setPointText(String.valueOf(totalScore));
                interstitialPending = true;
                currentLevel = lastLevel;
            }
            break;
        }

        // Whether or not a snapshot was applied, the session now holds the level and questions to
        // continue with.
        gameSession.level = currentLevel;
        gameSession.questions = questions;

        showNextQuestion();
        // After a restore, the freshly started ticker is stopped and the overlay asks whether to
        // continue or restart; choseGameStatus handles the answer.
        if (hasSavedProgress) {
            ticker.stop();
            setGameStatusVisible(true);
            hasSavedProgress = false;
        }
    }

    /**
     * The async task only moves DelayedAdAction off the UI thread, which is why showNextQuestion
     * posts its own work back to the UI thread. Answers pass true for playSound, and the timeout
     * passes false for both arguments.
     */
    private void playResultSound(final boolean correct, final boolean playSound) {
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] objects) {
                // The effect sound, the score and the pause before the next question, off the UI
                // thread (DelayedAdAction).
                new DelayedAdAction(QuizActivity.this, playSound, correct).invoke();
                return null;
            }
        }.execute(new Void[]{null});
    }

    /**
     * Shows the ad only when AppConfig allows ads and canShowAds agrees (applyFlag). Otherwise it
     * hides the banner area and reports false, which showInterstitial uses to take back its count.
     */
    private boolean showAdIfAllowed(AdType adType, String adUnitId) {
        boolean showAds = AppConfig.showAds;
        boolean testMode = AppConfig.testMode;
        boolean shown;
        if (applyFlag(showAds)) {
            shown = AdManager.showAd(context, this, adType, adUnitId, testMode, null, false, personalizedAds());
        } else {
            setBannerVisible(false);
            shown = false;
        }
        return shown;
    }

    /**
     * Every screen but the language one first needs a stored language with texts in the data;
     * without one, the language screen opens instead and false tells the caller to skip its setup.
     * Leaving the game screen stops the ticker, which also clears gameStatusPending. The new
     * screen becomes the current state and is pushed onto the history that onBackPressed pops.
     */
    private boolean showScreen(Activity activity, int layoutId, Screen screen) {
        boolean shown;
        if (screen != Screen.LANGUAGE && loadLanguage() == null) {
            showLanguageScreen();
            shown = false;
        } else {
            if (storage.getState() == Screen.GAME) {
                stopTicker();
            }
            setContentView(layoutId);
            storage.setState(screen);
            storage.getActions().add(screen);
            shown = true;
        }
        return shown;
    }

    @Override
    public final void onPuzzle(String text, int correctIndex, int[] values) {
        createQuestion(text, correctIndex, values);
    }

    /**
     * Stores a question and its four options. Level ids run in blocks of five: after
     * resetLevelQuestions(2) the offset is 5, so the next five questions get level id 6 and the
     * sixth gets 7. values must have at least four entries. An option is marked correct when its
     * value equals correctIndex, so correctIndex is compared against the values themselves, not
     * their positions.
     */
    public final void createQuestion(String text, int correctIndex, int[] values) {
        Question question = new Question();
        question.points = 1;
        question.type = 1;
        question.text = "";
        if (questionSequence % 5 == 0) {
            questionOffset++;
        }
        question.position = (++questionSequence);
        question.levelId = questionOffset;
        question.shuffle = false;
        question.text = text;
        // The insert fills question.id, which the options below point to.
        getDatabase().getQuestionDao().insert(question);

        long questionId = question.id;

        for (int counter = 0; counter < 4; counter++) {
            Option option = new Option();
            if (values[counter] == correctIndex) {
                option.correct = 1;
            }
            option.questionId = questionId;
            // The option text is the number as a string; the option's correct field keeps its
            // default unless the value matches.
            option.text = "" + values[counter];
            getDatabase().getOptionDao().insert(option);
        }
    }

    /**
     * Judges the 1-based button number against correctOption. The answer lock lets only the first
     * click or timeout per question through, and showNextQuestion lifts it again. A right answer
     * turns the button green. A wrong one turns it red, marks the right button green and sets the
     * difficulty step to 5. Either way, the verdict is recorded before playResultSound moves on.
     */
    public final void showAnswersFor(int id) {
        if (!FlagHolder.INSTANCE.getFlag()) {
            FlagHolder.INSTANCE.setFlag(true);
            boolean correctAnswer = false;
            gameSession.setDifficultyStep(gameSession.getDifficultyStep() + 1);
            Integer.valueOf(gameSession.correctOption);
            Integer.valueOf(id);
            if (gameSession.correctOption == id) {
                gameSession.record(Verdict.CORRECT);
                correctAnswer = true;
                answerButtons.get(id - 1).setBackgroundResource(R.drawable.btn_green);
                answerButtons.get(id - 1).setTextColor(Color.WHITE);
            } else {
                answerButtons.get(id - 1).setBackgroundResource(R.drawable.btn_red);
                answerButtons.get(id - 1).setTextColor(Color.WHITE);
                answerButtons.get(gameSession.correctOption - 1).setBackgroundResource(R.drawable.btn_green);
                answerButtons.get(gameSession.correctOption - 1).setTextColor(Color.WHITE);

                gameSession.setDifficultyStep(5);
                gameSession.record(Verdict.WRONG);
            }
            playResultSound(correctAnswer, true);
        }
    }

    /**
     * purchased receives alreadySetUp from onCreate, which is true when a language is already
     * stored. On a fresh install, the device language is stored if AppConfig offers it; a device
     * in a language outside AppConfig's list starts in English.
     */
    public final void onInitComplete(boolean purchased) {
        if (!purchased) {
            int languageId = getDeviceLanguageId();
            if (!AppConfig.INSTANCE.getLanguages().contains(Language.fromCode(languageId))) {
                Integer.valueOf(languageId);
                languageId = (int) Language.ENGLISH.id;
            }
            Context context = this.context;
            AppUtils.Helpers.setPref(context, "LANGUAGE", AppUtils.PrefType.INT, Integer.valueOf(languageId));
        }
        // Language, main screen and music; then the consent check, while ads are not removed.
        runOnUiThread(new PlayBackgroundSoundTask(this));
        runOnUiThread(new InterstitialRunnable(this));
    }

    /**
     * The main screen, for this version's handlers (GoToMainClickListener, PlayBackgroundSoundTask).
     */
    @Override
    public final void initViews() {
        showMainScreen();
    }

    /**
     * Lists one button per category, labelled with its category translation in the current
     * language, then a button that opens the more-games store page.
     */
    protected final void showMainScreen() {
        if (showScreen(activity, R.layout.activity_main, Screen.MAIN)) {
            setLogoText(translate(TextKey.categories));
            LinearLayout layout = (LinearLayout) findViewById(R.id.categoryLayout);
            if (layout != null) {
                for (final Category category : getDatabase().getCategoryDao().loadAll()) {
                    // unique() expects at most one matching translation per category and language;
                    // the button text is read from its result.
                    Translation translation = getDatabase().getTranslationDao().queryBuilder().where(TranslationDao.Properties.LanguageId.eq(language.id), TranslationDao.Properties.Type.eq(Integer.valueOf(EntityType.CATEGORY.id)), TranslationDao.Properties.ItemId.eq(category.id)).unique();
                    TextView button = ViewHelper.INSTANCE.createTextView(context, translation.text);
                    button.setOnClickListener(new CategoryClickListener(category, this, layout));
                    layout.addView(button);
                }

                TextView button = ViewHelper.INSTANCE.createTextView(context, translate(TextKey.MORE_GAMES));
                button.setBackgroundResource(R.drawable.btn_orange);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The page language follows the app's current language, English when none
                        // is set.
                        Language pageLanguage = Language.ENGLISH;
                        if (QuizActivity.this.activity.language != null) {
                            pageLanguage = QuizActivity.this.activity.language;
                        }
                        openUrl(QuizActivity.this.context, "https://play.google.com/store/apps/details?id=com.examplestudio.gamepack&hl=" + pageLanguage.code);
                    }
                });
                layout.addView(button);
            }
        }
    }

    /**
     * Plots the stored scores in load order at x = 1, 2, ..., after a start point at the origin,
     * so 3 scores give 4 points. Above 10 points, that is from 10 scores on, the x range is fixed
     * to 2..12, made scrollable and scrolled to the newest score, a hint says the graph can be
     * dragged, and the horizontal label count is capped at 10.
     */
    private void showGraph() {
        if (showScreen(activity, R.layout.activity_graph, Screen.GRAPH)) {
            setLogoText(translate(TextKey.scoreTableUpper));
            ViewHelper.INSTANCE.findTextView(this, R.id.graphTitle, translate(TextKey.yourScores));
            TextView graphMessage = ViewHelper.INSTANCE.findTextView(this, R.id.graphMessage);
            List<Score> results = getDatabase().getScoreDao().loadAll();
            int size = results.size();
            if (size > 0) {
                size++;
                DataPoint[] points = new DataPoint[size];
                points[0] = new DataPoint(0.0, 0.0);
                int index = 1;
                for (Score result : results) {
                    points[index] = new DataPoint(index, result.score);
                    index++;
                }
                LineGraphSeries<DataPoint> series = new LineGraphSeries<>(points);
                GraphView graph = new GraphView(context);
                graph.addSeries(series);
                int length = points.length;
                if (length > 10) {
                    graph.getViewport().setXAxisBoundsManual(true);
                    graph.getViewport().setMinX(2.0);
                    graph.getViewport().setMaxX(12.0);
                    graph.getViewport().setScrollable(true);
                    graph.getViewport().scrollToEnd();
                    graphMessage.setText(translate(TextKey.canDragGraph));
                    length = 10;
                }
                graph.getGridLabelRenderer().setGridColor(Color.GRAY);
                graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.MAGENTA);
                graph.getGridLabelRenderer().setVerticalLabelsColor(Color.RED);
                graph.getGridLabelRenderer().setTextSize(getResources().getDimension(R.dimen.graphText));
                graph.getGridLabelRenderer().setNumVerticalLabels(5);
                graph.getGridLabelRenderer().setNumHorizontalLabels(length);
                graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
                ((LinearLayout) findViewById(R.id.graphLayout)).addView(graph);
            } else {
                // With no stored score, a no-data message shows instead of a graph.
                graphMessage.setText(translate(TextKey.noGraphData));
            }
        }
    }

    /**
     * Ends the category: removes its snapshot so the next start begins fresh, then shows the
     * overlay with the session's score and verdict counts.
     */
    private void showCategoryFinished() {
        clearSavedProgress();
        setCategoryStatusVisible(true);

        ViewHelper.INSTANCE.findTextView(activity, R.id.categoryStatusPointText, translate(TextKey.categoryTotal) + ": " + gameSession.getTimeBonus());
        ViewHelper.INSTANCE.findTextView(activity, R.id.categoryStatusCorrectText, translate(TextKey.correctAnswer) + ": " + gameSession.getCount(Verdict.CORRECT));
        ViewHelper.INSTANCE.findTextView(activity, R.id.categoryStatusWrongText, translate(TextKey.wrongAnswer) + ": " + gameSession.getCount(Verdict.WRONG));
        ViewHelper.INSTANCE.findTextView(activity, R.id.categoryStatusPassText, translate(TextKey.passAnswer) + ": " + gameSession.getCount(Verdict.PASS));

        ViewHelper.INSTANCE.findTextView(activity, R.id.categoryStatusText, translate(TextKey.categoryFinished));
        ViewHelper.INSTANCE.findTextView(activity, R.id.categoryStatusTextAdditional, translate(TextKey.categoryFinishedAdditional));

        Button moreCategory = ViewHelper.INSTANCE.findButton(activity, R.id.btnCategoryMain, translate(TextKey.categoryGotoMain));
        Button restart = ViewHelper.INSTANCE.findButton(activity, R.id.btnCategoryRestart, translate(TextKey.categoryRestart));

        // GoToMainClickListener deletes the category's questions and caches a count of 0, so the
        // next startLevel regenerates them; NewQuizClickListener restarts the category.
        moreCategory.setOnClickListener(new GoToMainClickListener(this));
        restart.setOnClickListener(new NewQuizClickListener(this));
    }

    /**
     * Counts the fullscreen attempt first and takes it back if the ad was not shown. The banner is
     * requested on every call below the limit.
     */
    private void showInterstitial() {
        if (adCount < 10000) {
            interstitialPending = true;
            adCount++;
            if (!showAdIfAllowed(AdType.SHOW_FULLSCREEN, "")) {
                interstitialPending = false;
                adCount--;
            }
            showAdIfAllowed(AdType.BANNER, "ca-app-pub-0000000000000000/0000000000");
        }
    }

    /**
     * Starts the category over from currentLevel, the first level chosen in showCategory. Dropping
     * the session makes startLevel build a new one. Regenerating first replaces the category's
     * questions and caches their count, which startLevel then reads. Nothing happens when the
     * category has no level rows.
     */
    final void restartCategory() {
        List<Level> levelsList = getDatabase().getLevelDao().queryBuilder().where(LevelDao.Properties.Category.eq(currentCategory.id)).orderAsc(LevelDao.Properties.Category).list();
        if (levelsList != null && levelsList.size() > 0) {
            gameSession = null;
            setPointText("0");
            generateQuestions(currentCategory.id.intValue());
            startLevel(currentLevel); // just restart in this category
        }
    }

    /**
     * Sets the labels, hides the language control when the data holds exactly one language, and
     * wires the sound and GDPR buttons through SettingsButtons.
     */
    protected final void showSettingsScreen() {
        if (showScreen(activity, R.layout.activity_settings, Screen.SETTINGS)) {

            ViewHelper.INSTANCE.findTextView(activity, R.id.btnEffectsText, translate(TextKey.soundEffects));
            ViewHelper.INSTANCE.findTextView(activity, R.id.btnMusicText, translate(TextKey.backgroundMusic));

            TextView languageText = ViewHelper.INSTANCE.findTextView(activity, R.id.btnChangeLanguageText, translate(TextKey.changeLanguage));
            ImageView languageButton = (ImageView) findViewById(R.id.btnChangeLanguage);
            if (languageButton != null) {
                languageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        showLanguageScreen();
                    }
                });
            }

            if (singleLanguage == null) {
                List<quiz.greendao.Language> providedLanguages = getDatabase().getLanguageDao().loadAll();
                if (providedLanguages != null && providedLanguages.size() == 1) {
                    singleLanguage = true;
                } else {
                    singleLanguage = false;
                }
            }

            // The count is taken once per activity, so languages added later to the data do not
            // bring the control back until the activity is recreated.
            if (singleLanguage) {
                languageButton.setVisibility(View.INVISIBLE);
                languageText.setVisibility(View.INVISIBLE);
            }

            ImageView btnEffectsSound = (ImageView) findViewById(R.id.btnEffectsSound);
            if (btnEffectsSound != null) {
                btnEffectsSound.setOnClickListener(new SettingsButtons.EffectsClickListener(this));
            }

            ImageView btnBgSound = (ImageView) findViewById(R.id.btnBgSound);
            if (btnBgSound != null) {
                btnBgSound.setOnClickListener(new SettingsButtons.SoundClickListener(this));
            }
            SettingsButtons.INSTANCE.initEffectsButton(this);
            SettingsButtons.INSTANCE.initSoundButton(this);
            SettingsButtons.INSTANCE.setupGdprButton(this);
        }
        setLogoText(translate(TextKey.settings));
    }

    /**
     * Wires the info screen: statistics opens the score graph, and the other buttons hand off to
     * the listeners or open pages through openUrl.
     */
    protected final void showInfoScreen() {
        if (showScreen(activity, R.layout.activity_info, Screen.INFO)) {
            setLogoText(translate(TextKey.info));

            ImageView btnGraph = (ImageView) findViewById(R.id.btnGraphImg);

            ImageView btnMoreApps = (ImageView) findViewById(R.id.btnMoreAppsImg);
            ImageView btnRate = (ImageView) findViewById(R.id.btnRateImg);
            ImageView btnShare = (ImageView) findViewById(R.id.btnShareImg);
            ImageView btnWebsite = (ImageView) findViewById(R.id.btnWebsiteImg);
            ImageView btnFacebook = (ImageView) findViewById(R.id.btnFacebookImg);

            ViewHelper.INSTANCE.findTextView(this, R.id.btnGraph, translate(TextKey.statistics));
            ViewHelper.INSTANCE.findTextView(this, R.id.btnRate, translate(TextKey.rate));
            ViewHelper.INSTANCE.findTextView(this, R.id.btnWebsite, translate(TextKey.website));
            ViewHelper.INSTANCE.findTextView(this, R.id.btnMoreApps, translate(TextKey.moreApps));
            ViewHelper.INSTANCE.findTextView(this, R.id.btnShare, translate(TextKey.share));
            ViewHelper.INSTANCE.findTextView(this, R.id.btnFacebook, translate(TextKey.facebook));

            if (btnGraph != null) {
                btnGraph.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        showGraph();
                    }
                });
            }

            btnMoreApps.setOnClickListener(new OurGamesClickListener(this));

            btnRate.setOnClickListener(new RateClickListener(this));
            btnShare.setOnClickListener(new ShareClickListener(this));
            btnWebsite.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    openUrl(QuizActivity.this.context, "http://www.examplestudio.example/");
                }
            });
            btnFacebook.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    openUrl(QuizActivity.this.context, "https://www.facebook.com/examplestudio");
                }
            });
        }
    }

    /**
     * Shows or hides the continue/restart overlay. It acts only when the current layout holds the
     * container, as the game layout does; labels are set only when the overlay is shown.
     */
    private void setGameStatusVisible(boolean visible) {
        LinearLayout gameStatusLayout = (LinearLayout) findViewById(R.id.gameStatusContainer);
        if (gameStatusLayout != null) {
            ViewHelper.INSTANCE.setOverlayVisible(activity, visible);
            gameStatusLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible) {
                ViewHelper.INSTANCE.findTextView(activity, R.id.gameStatusText, translate(TextKey.continueGame));
                ViewHelper.INSTANCE.findButton(activity, R.id.btnGameContinue, translate(TextKey.continueYes));
                ViewHelper.INSTANCE.findButton(activity, R.id.btnGameRestart, translate(TextKey.restart));
            }
        }
    }

    /**
     * Shows or hides the category-finished container together with ViewHelper's overlay.
     */
    private void setCategoryStatusVisible(boolean visible) {
        LinearLayout categoryStatusLayout = (LinearLayout) findViewById(R.id.categoryStatusContainer);
        if (categoryStatusLayout != null) {
            ViewHelper.INSTANCE.setOverlayVisible(activity, visible);
            categoryStatusLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The logo strip is made visible whenever a title is set; layouts without it are left alone.
     */
    private void setLogoText(String text) {
        LinearLayout logoText = (LinearLayout) findViewById(R.id.layoutLogo);
        if (logoText != null) {
            logoText.setVisibility(View.VISIBLE);
            ViewHelper.INSTANCE.findTextView(activity, R.id.logoText, text);
        }
    }

    /**
     * Opens the game for currentLevel, which showCategory must have set. A new ticker with fresh
     * listeners is built each time, and the session is dropped so startLevel creates a new one.
     * gameStatusPending is false here, since leaving the game screen runs stopTicker, so entering
     * again, also through the back button, resumes from the snapshot.
     */
    protected final void showGameScreen() {
        if (showScreen(activity, R.layout.activity_game, Screen.GAME)) {
            timeText = ViewHelper.INSTANCE.findTextView(activity, R.id.timeText, translate(TextKey.timer));
            pointText = ViewHelper.INSTANCE.findTextView(activity, R.id.pointText, translate(TextKey.point));
            questionCountText = ViewHelper.INSTANCE.findTextView(activity, R.id.questionCountText);
            questionText = ViewHelper.INSTANCE.findTextView(activity, R.id.questionText);
            if (slideInAnimation == null) { // avoid creating animation instance again and again.
                slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
            }
            setPointText("0");

            soundEnabled = AppUtils.Helpers.getBoolPref(context, "playEffectSound", true);

            // The ticking sound near the end of the time follows its own setting.
            ticker = new Ticker("ticker", "sound/ticking.ogg");
            ticker.setSoundEnabled(SettingsButtons.INSTANCE.isTickingSoundOn(context));
            ticker.setFinishListener(new TickerListener() {
                @Override
                public final void onFinish() {
                    setTimeText("0");
                    FlagHolder.INSTANCE.setFlag(true);
                    gameSession.setDifficultyStep(5);
                    gameSession.record(Verdict.PASS);
                    playResultSound(false, false);
                }
            });
            ticker.setTickListener(new TickerListener() {
                @Override
                public final void onTick(long remaining) {
                    // Shows the remainder divided by 100, rounded up: 2350 shows as 24, and 1
                    // shows as 1.
                    setTimeText("" + (int) Math.ceil(remaining / 100.0));
                }
            });
            ticker.setTickDivisor(10);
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
        // Runs on the UI thread because DelayedAdAction leads here from a background thread. If
        // the current level has a question left, it is shown. Otherwise the index returns to 0,
        // and either the category ends, when every counted question has been shown, or the next
        // level in levels starts. skips counts the questions shown in the whole session, across
        // levels.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                QuizSession gameSession = QuizActivity.this.gameSession;
                boolean result = false;
                if (gameSession.questions != null && gameSession.questionIndex < gameSession.questions.size()) {
                    result = true;
                } else {
                    gameSession.questionIndex = 0;
                }
                if (result) {
                    QuizActivity.this.interstitialPending = false;
                    QuizActivity.this.gameStatusPending = true;

                    gameSession.setDifficultyStep(0);
                    // Never null in this branch, since the bound was checked above; the index
                    // moves past the question shown.
                    Question nextQuestion = gameSession.questionIndex < gameSession.questions.size() ? gameSession.questions.get(gameSession.questionIndex++) : null;
                    QuizActivity.this.gameSession.setSkips(QuizActivity.this.gameSession.getSkips() + 1);
                    // The first question of a session is not saved, so a snapshot exists only from
                    // the second question on; onResume relies on the same skips value of 1.
                    boolean saveProgress = QuizActivity.this.gameSession.getSkips() > 1;

                    if (saveProgress) {
                        // skips minus one is stored because restoring shows this question again
                        // and adds one back. On the fourth question, the snapshot holds 3 and this
                        // question's id.
                        long questionIndex = QuizActivity.this.gameSession.getSkips() - 1;
                        long totalScore = QuizActivity.this.gameSession.getTimeBonus();
                        JSONArray jsonArray = new JSONArray();
                        try {
                            jsonArray.put(0, questionIndex);
                            jsonArray.put(1, totalScore);

                            final QuizSession aSession = QuizActivity.this.gameSession;
                            // questionIndex already points past the question just taken, so minus
                            // one is the question about to be shown; the clamp keeps it at 0 or
                            // above.
                            int questionCallPosition = aSession.questionIndex - 1;
                            if (questionCallPosition < 0) {
                                questionCallPosition = 0;
                            }
                            final Question lastQuestion = aSession.questions.get(questionCallPosition);
                            final long lastQuestionId = lastQuestion.id;
                            jsonArray.put(2, lastQuestionId);
                            jsonArray.put(3, QuizActivity.this.gameSession.getCount(Verdict.CORRECT));
                            jsonArray.put(4, QuizActivity.this.gameSession.getCount(Verdict.WRONG));
                            jsonArray.put(5, QuizActivity.this.gameSession.getCount(Verdict.PASS));
                            // loadSavedProgress and clearSavedProgress look this entry up as
                            // "json_" plus the key in the "ocos" preferences.
                            String categoryKey = "lastQuestionPosition-" + QuizActivity.this.currentCategory.id;
                            Context context = QuizActivity.this.context;
                            JsonPrefs.saveJsonArray(context, "ocos", categoryKey, jsonArray);
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                    }

                    String questionTextStr = nextQuestion.text;
                    QuizActivity.this.questionText.setText(questionTextStr);

                    // For example, "7 / 25" for the seventh question of 25 counted.
                    String progress = gameSession.getSkips() + " / " + gameSession.getQuestionCount();

                    QuizActivity.this.questionCountText.setText(progress);
                    // Options belong to the question through questionId. Generated questions have
                    // shuffle false, so their options keep creation order.
                    List<Option> options = QuizActivity.this.getDatabase().getOptionDao().queryBuilder().where(OptionDao.Properties.QuestionId.eq(nextQuestion.id)).list();

                    if (nextQuestion.shuffle) {
                        Collections.shuffle(options);
                    }

                    // Buttons are looked up and collected into answerButtons again for every
                    // question. They are reset to hidden, black, default background and enabled,
                    // undoing the colours set by showAnswersFor. A click passes the 1-based button
                    // number to checkAnswer (ButtonFactory's listener).
                    ButtonFactory buttonFactory = new ButtonFactory(QuizActivity.this);
                    QuizActivity.this.answerButton1 = ViewHelper.INSTANCE.findTextView(QuizActivity.this.activity, R.id.btnResourceGame1);
                    QuizActivity.this.answerButton2 = ViewHelper.INSTANCE.findTextView(QuizActivity.this.activity, R.id.btnResourceGame2);
                    QuizActivity.this.answerButton3 = ViewHelper.INSTANCE.findTextView(QuizActivity.this.activity, R.id.btnResourceGame3);
                    QuizActivity.this.answerButton4 = ViewHelper.INSTANCE.findTextView(QuizActivity.this.activity, R.id.btnResourceGame4);

                    QuizActivity.this.answerButton1.setOnClickListener(buttonFactory.new ButtonClickListener(1));
                    QuizActivity.this.answerButton2.setOnClickListener(buttonFactory.new ButtonClickListener(2));
                    QuizActivity.this.answerButton3.setOnClickListener(buttonFactory.new ButtonClickListener(3));
                    QuizActivity.this.answerButton4.setOnClickListener(buttonFactory.new ButtonClickListener(4));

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

                    // The ticker restarts from the session's remainingTime, then the lock lifts so
                    // the buttons accept a click.
                    QuizActivity.this.ticker.start(QuizActivity.this.gameSession.remainingTime);
                    FlagHolder.INSTANCE.setFlag(false);
                } else {
                    // The category is finished only when skips matches the counted total; the
                    // score is saved before the overlay appears.
                    if (QuizActivity.this.gameSession.getSkips() == QuizActivity.this.gameSession.getQuestionCount()) {
                        saveScore(QuizActivity.this);
                        QuizActivity.this.showCategoryFinished();
                    } else {
                        String TAG1 = TAG;
                        if (QuizActivity.this.levels != null) {
                            // Picks the level after the one just finished in levels. When there is
                            // none, no question is shown and only the lock lifts.
                            int nextLevelIndex = QuizActivity.this.levels.lastIndexOf(QuizActivity.this.gameSession.level) + 1;
                            if (nextLevelIndex < QuizActivity.this.levels.size()) {
                                QuizActivity.this.startLevel(QuizActivity.this.levels.get(nextLevelIndex));
                            }
                        }
                        FlagHolder.INSTANCE.setFlag(false);
                    }
                }
            }
        });
    }

    /**
     * The next question, for DelayedAdAction.
     */
    public final void nextQuestion() {
        showNextQuestion();
    }

    /**
     * Handles the buttons of the continue/restart overlay. Either way the overlay hides and
     * gameStatusPending becomes true, so no startLevel call reads the snapshot again until
     * stopTicker runs.
     */
    public final void choseGameStatus(View v) {
        int id = v.getId();

        // Continue starts the timer of the question again. Restart discards the snapshot first so
        // restartCategory starts clean.
        if (id == R.id.btnGameContinue) {
            ticker.start(gameSession.remainingTime);
        } else if (id == R.id.btnGameRestart) {
            clearSavedProgress();
            restartCategory();
        }

        setGameStatusVisible(false);
        gameStatusPending = true;
    }

    /**
     * Deletes the questions of the levelId-th block of five level ids and points createQuestion at
     * it. For levelId 3, questionOffset becomes 10, questions with level ids 11 to 15 are deleted,
     * and the next question gets level id 11. questionSequence 7 rounds up to 10, and 10 stays 10.
     */
    public final void resetLevelQuestions(final int levelId) {
        final int position = (levelId - 1) * 5;
        questionOffset = position;
        // createQuestion opens a new level id at each multiple of 5, so the next question opens
        // the block's first level even after a category that got fewer than a multiple of 5.
        questionSequence = (questionSequence + 4) / 5 * 5;
        final int start = questionOffset;
        final int end = levelId * 5;
        getDatabase().getDatabase().execSQL("delete from question where question.level_id > ? AND question.level_id <= ? ", new String[]{
                String.valueOf(start),
                String.valueOf(end)
        });
    }

    /**
     * Ordered by position, which createQuestion numbers in creation order.
     */
    private List<Question> loadQuestions(Level currentLevel) {
        return getDatabase().getQuestionDao().queryBuilder().where(QuestionDao.Properties.LevelId.eq(currentLevel.id)).orderAsc(QuestionDao.Properties.Position).list();
    }

    /**
     * Shared handler for the header buttons; each id is checked on its own.
     */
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
        // Returning false keeps the options menu from showing.
        return false;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Shows the loading layout and records LOAD as the first history entry, then prepares data
        // on a background thread. On a fresh install, with no "LANGUAGE" in the "ocos"
        // preferences, questions for categories 1 to 4 are generated while English is set as the
        // language, which is cleared again afterwards. After a 500 ms pause, onInitComplete runs
        // on the UI thread.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);
        storage.getActions().add(Screen.LOAD);

        new Thread(new Runnable() {
            boolean alreadySetUp;

            @Override
            public final void run() {
                alreadySetUp = !QuizActivity.this.onCheckPurchases();
                if (!alreadySetUp) {
                    QuizActivity.this.language = Language.ENGLISH;
                    QuizActivity.this.generateQuestions(1);
                    QuizActivity.this.generateQuestions(2);
                    QuizActivity.this.generateQuestions(3);
                    QuizActivity.this.generateQuestions(4);
                    QuizActivity.this.language = null;

                }
                SystemClock.sleep(500L);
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
        // Back in the game, unless the category-finished overlay is up: on a session's first
        // question the timer simply resumes, and otherwise the continue/restart overlay asks
        // first.
        super.onResume();

        if (storage.getState() != null) {
            if (storage.getState() == Screen.GAME) {
                LinearLayout viewById = (LinearLayout) this.findViewById(R.id.categoryStatusContainer);
                if (viewById != null && viewById.getVisibility() == View.VISIBLE) {
                } else {
                    Integer.valueOf(this.gameSession.questionIndex);
                    if (this.gameSession != null && this.gameSession.getSkips() == 1) {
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
        // Stopping the ticker here also clears gameStatusPending, so the next startLevel may
        // resume from the snapshot.
        stopTicker();
        super.onPause();
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.stop();
        }
        gameStatusPending = false;
    }

    /**
     * Replaces the questions of the levelNumber-th block: it deletes the old ones, lets
     * PuzzleGenerator create new ones through onPuzzle, and caches how many were made under
     * levelNumber. With questionSequence rounded to 10 and five puzzles made, 5 is cached.
     * startLevel and restartCategory pass the category id as levelNumber.
     */
    private void generateQuestions(int levelNumber) {
        long begin = System.currentTimeMillis();
        resetLevelQuestions(levelNumber);
        int firstQuestion = questionSequence;
        int addedQuestionCount = new PuzzleGenerator(activity).generatePuzzles(levelNumber);
        long end = System.currentTimeMillis() - begin;

        Long.valueOf(end);
        Integer.valueOf(addedQuestionCount);
        // A category's total is the number of questions generated for it.
        if (questionCounts != null) {
            questionCounts.put((long) levelNumber, questionSequence - firstQuestion);
        }
    }

    /**
     * Returns the stored snapshot of the current category, or null when it is missing, empty or
     * not valid JSON; currentCategory must be set.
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
     * Removes the snapshot and commits at once, so a restart right after does not read it.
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

    @Override
    public final void onBackPressed() {
        String packageName;
        if (storage.getActions() != null) {
            int elementCount = storage.getActions().size();
            if (elementCount > 1) {
                Screen precedentScreen = storage.getActions().get(elementCount - 2);
                storage.getActions().remove(elementCount - 1);
                storage.getActions().remove(elementCount - 2);
                precedentScreen = storage.getState() == Screen.MAIN ? Screen.LOAD : precedentScreen;
                switch (precedentScreen) {
                    case LOAD: {
                        boolean popupShown;
                        packageName = "com.examplestudio.gamepack";
                        if (!HouseAdView.AdHelper.isUntracked(context, packageName)) {
                            long languageId = language != null ? language.id : getDeviceLanguageId();
                            HouseAdView popup = new HouseAdView(activity, packageName, languageId,
                                    (ViewGroup) activity.findViewById(R.id.screenMain));
                            popupShown = popup.show();
                        } else {
                            popupShown = false;
                        }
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
                    // Any other screen, such as LANGUAGE, leaves the two entries removed and the
                    // current layout in place.
                    default:
                        return;
                }
            }
            this.finish();
        }
    }

    /**
     * True on a fresh install, which has no language stored yet.
     */
    public final boolean onCheckPurchases() {
        boolean hasPurchases = !getSharedPreferences("ocos", MODE_PRIVATE).contains("LANGUAGE");
        return hasPurchases;
    }

    public final boolean applyFlag(boolean passedAll) {
        // True only when the passed flag and canShowAds both hold.
        return passedAll && canShowAds();
    }

    final String translate(TextKey key) {
        // Looks up the TEXT translation whose item id is the key's ordinal in the current
        // language. The data's text ids must therefore follow TextKey's declaration order, and
        // language must already be set.
        return getDatabase().getTranslationDao().queryBuilder().where(TranslationDao.Properties.LanguageId.eq(language.id), TranslationDao.Properties.Type.eq(EntityType.TEXT.id), TranslationDao.Properties.ItemId.eq(key.ordinal())).unique().text;
    }

    /**
     * The stored language, or null when none is stored or the data holds no texts for it.
     */
    private Language loadLanguage() {
        long languageId = AppUtils.Helpers.getLongPrefWithFallback(context, "LANGUAGE", 0L);
        // The stored id must match a row of the language table for a language to count as set.
        if (getDatabase().getLanguageDao().load(languageId) == null) {
            return null;
        }
        return Language.fromCode(languageId);
    }

    /**
     * Lists the languages the data holds; choosing one stores it and opens the main screen.
     */
    private void showLanguageScreen() {
        // The language screen passes showScreen's gate, so it opens even with no language stored.
        if (showScreen(activity, R.layout.activity_language, Screen.LANGUAGE)) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.languageLayout);
            for (final quiz.greendao.Language dataLanguage : getDatabase().getLanguageDao().loadAll()) {
                TextView button = ViewHelper.INSTANCE.createTextView(context, dataLanguage.name);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is stored first, then language is reloaded from it before the
                        // main screen is built.
                        AppUtils.Helpers.setPref(context, "LANGUAGE", AppUtils.PrefType.INT, dataLanguage.id.intValue());
                        loadLanguagePref(QuizActivity.this);
                        showMainScreen();
                    }
                });
                layout.addView(button);
            }
        }
    }

    /**
     * The id of the device's language, English's when the device's is none of Language's.
     */
    private static int getDeviceLanguageId() {
        // Matches by the locale's language code alone; a device reporting "de" picks the Language
        // whose code is "de", if there is one.
        String code = Locale.getDefault().getLanguage();
        for (Language language : Language.values()) {
            if (language.code.equals(code)) {
                return (int) language.id;
            }
        }
        return (int) Language.ENGLISH.id;
    }

    private static void openUrl(Context context, String url) {
        AppUtils.Helpers.startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), context);
    }

    /**
     * Opens the game on the first of the category's levels as the query returns them, reloaded by
     * id. Nothing opens when the category has no levels.
     */
    private void showCategory(Long categoryId) {
        currentCategory = new Category(categoryId);
        if (currentCategory != null) {
            levels = getDatabase().getLevelDao().queryBuilder().where(LevelDao.Properties.Category.eq(categoryId)).list();
            if (levels != null && levels.size() > 0) {
                Level currentLevel = levels.get(0);
                if (currentLevel != null) {
                    long levelId = currentLevel.id;
                    QuizActivity.this.currentLevel = getDatabase().getLevelDao().load(Long.valueOf(levelId));
                    if (QuizActivity.this.currentLevel != null) {
                        showGameScreen();
                    } else {
                        Long.valueOf(levelId);
                    }
                }
            }
        }
    }

    /**
     * Shares the store link of the app (ShareClickListener).
     */
    @Override
    public final void onHideLoading() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.examplestudio.quiz.kids.math");
        AppUtils.Helpers.startActivitySafely(share, this);
    }

    /**
     * Prepares interstitials once the consent is known, personalised only with that consent.
     */
    @Override
    public final void loadAds() {
        if (canShowAds()) {
            setPresenter(new AdmobInterstitialLoader(this, "ca-app-pub-0000000000000000/0000000000", "interstitial", personalizedAds()));
        }
    }

    private boolean personalizedAds() {
        // Any consent state other than personal consent gives non-personalised ads.
        return GDPR.getInstance().getConsentState().getConsent() == GDPRConsent.PERSONAL_CONSENT;
    }

    @Override
    public final void setBannerVisible(boolean visible) {
        // Hides or shows the ad area when the current layout has one.
        View banner = findViewById(R.id.pubLayout);
        if (banner != null) {
            banner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The public key of the app's store listing that purchases are verified with. The sources hold
     * none, so no purchase verifies.
     */
    @Override
    public final String getSkuKey() {
        return "";
    }

    @Override
    public final void showConsentDialog() {
        // Shows the consent dialog with this app's setup at the location the GDPR library holds in
        // its current consent state.
        GdprConsentHelper.showConsentDialogAtLocation(this, getGdprSetup(), getConsentLocation());
    }

    @Override
    public final void onBillingUnavailable() {
        showToast(getString2(R.string.billingServiceUnavailable));
    }

    @Override
    public final void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState) {
        loadAds();
    }

    @Override
    public final void onConsentNeedsToBeRequested() {
        showConsentDialog();
    }

    public final GDPRSetup getGdprSetup() {
        // The setup names the app's privacy page and one ad network with its privacy policy for
        // the consent dialog.
        return GdprConsentHelper.createSetup("http://www.examplestudio.example/",
                new GDPRNetwork("AdMob", "https://policies.google.com/privacy", true));
    }

    public final GDPRLocation getConsentLocation() {
        return GDPR.getInstance().getConsentState().getLocation();
    }

    // The members below are what this version's handlers (math/ and quiz.SettingsButtons) call.

    static GDPRSetup gdprSetupOf(QuizActivity activity) {
        return activity.getGdprSetup();
    }

    static void loadLanguagePref(QuizActivity activity) {
        // Reloads the stored language into the activity's language field, null when none is
        // usable.
        activity.language = activity.loadLanguage();
    }

    static void checkAnswer(QuizActivity activity, int id) {
        activity.showAnswersFor(id);
    }

    static void openCategory(QuizActivity activity, Long categoryId) {
        activity.showCategory(categoryId);
    }

    static Ticker getTicker(QuizActivity activity) {
        // Null until the game screen has opened once.
        return activity.ticker;
    }

    static boolean isTickingEnabled(QuizActivity activity) {
        return activity.soundEnabled;
    }

    final QuizSession getQuizState() {
        return gameSession;
    }

    static void showScoreText(QuizActivity activity, String points) {
        activity.setPointText(points);
    }

    /**
     * Stores the session's running score for the whole category, tied to the level the session
     * ended on.
     */
    static void saveScore(QuizActivity activity) {
        QuizSession session = activity.gameSession;
        Score levelResult = new Score();
        Level level = session.level;
        if (level == null) {
            // Mirrors the score table's not-null level link, so a session without a level cannot
            // be scored.
            throw new DaoException("To-one property 'levelId' has not-null constraint; cannot set to-one to null");
        } else {
            levelResult.level = level;
            levelResult.levelId = level.id;
            // The resolved key is set along with the id, so the score's level link counts as
            // already resolved.
            levelResult.levelResolvedKey = levelResult.levelId;
            levelResult.score = session.getTimeBonus();
            levelResult.date = new Date();
            activity.getDatabase().getScoreDao().insert(levelResult);
        }
    }

    static void showFinishStatus(QuizActivity activity) {
        activity.showCategoryFinished();
    }

    static void deleteQuestionsFor(QuizActivity activity, Long categoryId) {
        // Treats the category id as the block number that resetLevelQuestions deletes, matching
        // how generateQuestions lays questions out.
        activity.resetLevelQuestions(categoryId.intValue());
    }

    static Category getCategory(QuizActivity activity) {
        return activity.currentCategory;
    }

    static HashMap<Long, Integer> getCategoryCounts(QuizActivity activity) {
        // Returns the activity's own map, so a count a handler stores here is what startLevel
        // reads next.
        return activity.questionCounts;
    }

    static void showFullscreenAd(QuizActivity activity) {
        activity.showInterstitial();
    }

    static void openRatePage(QuizActivity activity) {
        openUrl(activity, "https://play.google.com/store/apps/details?id=com.examplestudio.quiz.kids.math");
    }

    static void openDeveloperPage(QuizActivity activity) {
        openUrl(activity, "https://play.google.com/store/apps/dev?id=0000000000000000000");
    }

    static void startFirstLevelOf(QuizActivity activity) {
        // Restarts the current category from its first level.
        activity.restartCategory();
    }

    static void hideCategoryStatus(QuizActivity activity) {
        activity.setCategoryStatusVisible(false);
    }

    static void setViewHeight(View view, int height) {
        // Sets the height in pixels, then asks for a new layout pass so it takes effect.
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}
