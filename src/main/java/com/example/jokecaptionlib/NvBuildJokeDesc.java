/*
 * Turns a list of timed joke lines into caption XML for the streaming SDK's timeline. Each line
 * gets its own font, color, style and keyframed animation, and lines are split into blocks either
 * at random or at chosen rows. A constructor parses the source into sourceList and draws the
 * random layout in initRandomLayout. It then records the target timeline's resolution, duration
 * and clip paths before parseJokeInfos builds one CaptionXmlInfo row per entry. The setters only
 * change stored lists, which take effect on the next generateCaption call: it rebuilds the rows,
 * measures each caption's width on a temporary timeline, attaches effects with buildLineEffects
 * and serializes them in buildXml.
 */
package com.example.jokecaptionlib;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsCaption;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NvBuildJokeDesc {

    /**
     * One row per parsed map entry, in source order; generateCaption clears and rebuilds it, and
     * each row's effect list grows as buildLineEffects walks the later rows.
     */
    private ArrayList<CaptionXmlInfo> captionInfos; //字幕信息
    private ArrayList<JokeCaptionJsonInfo> jokeInfos;//笑话信息
    /**
     * Captions added to the temporary measuring timeline, read only by updateCaptionWidths; a
     * caption the SDK fails to add is left out of this list.
     */
    private ArrayList captions; //timeline字幕信息
    private ArrayList<String> clipPaths; //视频片段路径
    private ArrayList<String> captionStyles;//字幕动画模板
    private ArrayList<String> colors;  //字幕颜色
    private ArrayList<String> fontFamilies; //字幕字体
    /**
     * Per parsed entry: 0 for a plain line, 1 or -1 for a line that starts a new block.
     * parseJokeInfos copies the value into each row's name as a string, and buildLineEffects
     * branches on that string.
     */
    private ArrayList<Integer> directions; //字幕换行标示符
    /**
     * Indexes into captionStyles, drawn once in initRandomLayout and never redrawn.
     */
    private ArrayList<Integer> styleIndexes; //字幕动画模板标识符
    /**
     * Static, so every instance shares these; initFromFile or initFromList overwrites them, and
     * the last instance initialized with a timeline sets the resolution every measuring timeline
     * uses.
     */
    private static int videoWidth = 720;
    private static int videoHeight = 1280;

    private NvsTimeline timeline;

    private NvsStreamingContext streamingContext;
    private NvsTimeline calculateTimeline;
    private NvsVideoTrack calculateVideoTrack;
    private Context context;
    /**
     * Target timeline length; divided by 1000 it is on the same scale as the entry start keys,
     * which is how remaining caption time is computed.
     */
    private long duration;
    /**
     * Parsed entries, each a Map whose keys are Long start times and whose values are line text;
     * generateCaption rebuilds every row from it.
     */
    private List sourceList; //歌词时间信息
    private String tag = "JokeCaptionLib";
    /**
     * Row whose own effect list buildLineEffects is filling; addTransitionEffect reads it in the
     * non-start case.
     */
    private int currentLine = 0;
    private Boolean initialized = false; //是否初始化
    /**
     * Only one font size override is kept. generateCaption resets every row's scale from the
     * source and then reapplies fontSize to selectedIndex, where -1 means no override.
     */
    private float fontSize = 50;
    private int selectedIndex = -1;
    private ArrayList<Integer> durations; //字幕时间
    /**
     * Horizontal position written into every caption. It is also the base of the slide offsets and
     * the zoom anchor.
     */
    private int posX = -270; //字幕位置
    private NvsLiveWindow liveWindow;
    /**
     * Number of parsed entries (maps, not map entries); setDirections and setLrcTimes check
     * against it.
     */
    private int lrcCount = 0;

    /**
     * 随机字幕样式，应用默认颜色，字体
     *
     * @param context context
     * @param path    文件路径
     * @param timeline timeline
     */
    public NvBuildJokeDesc(Context context, String path, NvsLiveWindow window, NvsTimeline timeline) {
        initialized = true;

        captionInfos = new ArrayList();//字幕信息
        jokeInfos = new ArrayList();//笑话信息
        captions = new ArrayList(); //timeline字幕信息
        clipPaths = new ArrayList(); //视频片段路径
        captionStyles = new ArrayList(); //字幕动画模板
        colors = new ArrayList(); //字幕颜色
        fontFamilies = new ArrayList();
        directions = new ArrayList(); //字幕换行标示符
        styleIndexes = new ArrayList(); //字幕动画模板标识符
        durations = new ArrayList(); //字幕时长
        this.context = context;
        this.liveWindow = window;
        this.timeline = timeline;
        // initRandomLayout must run before initFromFile, because parseJokeInfos reads directions
        // for every entry and would fail on an empty list.
        this.sourceList = Constants.parseJokeFile(path);
        initRandomLayout(sourceList);
        initFromFile(path, window, timeline);
    }

    /**
     * 随机字幕样式，应用默认颜色，字体间隔换行
     *
     * @param context context
     * @param list    歌词列表
     */
    public NvBuildJokeDesc(Context context, ArrayList list, NvsLiveWindow window, NvsTimeline timeline) {
        initialized = true;

        captionInfos = new ArrayList();//字幕信息
        jokeInfos = new ArrayList();//笑话信息
        captions = new ArrayList(); //timeline字幕信息
        clipPaths = new ArrayList(); //视频片段路径
        captionStyles = new ArrayList(); //字幕动画模板
        colors = new ArrayList(); //字幕颜色
        fontFamilies = new ArrayList();
        directions = new ArrayList(); //字幕换行标示符
        styleIndexes = new ArrayList(); //字幕动画模板标识符
        durations = new ArrayList(); //字幕时长
        this.context = context;
        this.liveWindow = window;
        this.timeline = timeline;
        // Same order as the file constructor: the layout is drawn from the parsed list before
        // initFromList builds rows that read directions.
        this.sourceList = Constants.parseJokeList(list);
        initRandomLayout(sourceList);
        initFromList(list, window, timeline);
    }

    /**
     * 根据文件生成字幕xml
     * @param path 文件路径
     */
    private void initFromFile(String path, NvsLiveWindow window, NvsTimeline timeline) {
        // Without a timeline nothing is recorded and no rows are built here; generateCaption still
        // builds rows from sourceList later, with no clips to measure against.
        if (timeline == null) {
            Log.e(tag, "timeline is null");
            return;
        }
        videoWidth = timeline.getVideoRes().imageWidth;
        videoHeight = timeline.getVideoRes().imageHeight;
        liveWindow = window;
        duration = timeline.getDuration();
        // Only the first video track's clips are copied; generateCaption appends them to its
        // measuring timeline.
        for (int i = 0; i < timeline.getVideoTrackByIndex(0).getClipCount(); i++) {
            clipPaths.add(timeline.getVideoTrackByIndex(0).getClipByIndex(i).getFilePath());
        }

        File file = new File(path);
        if (!file.exists()) {
            Log.e(tag, "file is not exist");
            return;
        }
        List list = Constants.parseJokeFile(path);
        // lrcCount counts parsed entries, the same units directions is indexed by.
        lrcCount = list.size();
        parseJokeInfos(list);
    }

    /**
     * 根据歌词内容生成字幕xml
     * @param list 歌词list
     */
    private void initFromList(ArrayList list, NvsLiveWindow window, NvsTimeline timeline) {
        if (timeline == null) {
            Log.e(tag, "timeline is null");
            return;
        }
        videoWidth = timeline.getVideoRes().imageWidth;
        videoHeight = timeline.getVideoRes().imageHeight;
        liveWindow = window;
        duration = timeline.getDuration();
        for (int i = 0; i < timeline.getVideoTrackByIndex(0).getClipCount(); i++) {
            clipPaths.add(timeline.getVideoTrackByIndex(0).getClipByIndex(i).getFilePath());
        }

        // An empty list leaves rows empty; the log text mentions a file, but this is the list
        // path.
        if (list == null || list.size() == 0) {
            Log.e(tag, "file is not exist");
            return;
        }
        List jokeList = Constants.parseJokeList(list);
        lrcCount = jokeList.size();
        parseJokeInfos(jokeList);
    }

    /**
     * 初始化随机样式
     */
    private void initRandomLayout(List list) {

        int length = 0;
        // An empty source returns before the default styles are added, leaving captionStyles empty
        // until setCaptionStyles fills it.
        if (list == null || list.size() == 0) {
            return;
        }
        length = list.size();
        directions = new ArrayList();
        for (int i = 0; i < length; i++) {
            directions.add(0);
        }
        Random random = new Random();
        // Steps forward 2 to 5 entries at a time and marks the entry before each landing point,
        // alternating -1 and 1. With 10 entries and draws giving steps of 3, 4 and 2, i becomes 3,
        // 7 and 9, marking entry 2 as -1, entry 6 as 1 and entry 8 as -1. Entry 0 is never marked,
        // since i - 1 is at least 1.
        for (int i = 0, j = 1; i < length - 1; j++) {
            i += random.nextInt(4) + 2;
            if (i > length - 1) {
                break;
            }
            if (j % 2 == 0) {
                directions.set(i - 1, 1);
            } else {
                directions.set(i - 1, -1);
            }
        }
        //默认字幕动画模板
        captionStyles.add(Constants.CAPTION_STYLE_1);
        captionStyles.add(Constants.CAPTION_STYLE_2);
        captionStyles.add(Constants.CAPTION_STYLE_3);
        for (int i = 0; i < length; i++) {
            colors.add("1,1,1,1"); //字幕颜色默认值为白色
            fontFamilies.add(""); //字体为默认字体
            // Drawn against the three default styles just added, so the value is 0, 1 or 2.
            styleIndexes.add(random.nextInt(captionStyles.size())); //随机动画样式

            durations.add(random.nextInt(120) + 500); //500~619随机时长
        }

    }

    /**
     * 填充字幕信息
     */
    private void fillCaptionInfo(CaptionXmlInfo caption, int position) {
        JokeCaptionJsonInfo jokeInfo = jokeInfos.get(position);

        // Font size is the row's random duration divided by its text length. For example, 550 over
        // 5 characters gives 550 / 250 * 50 = 110, so shorter lines get larger text.
        float scale = (float) ((int) durations.get(position)) / (jokeInfo.getContent().length() * 50) * 50;
        // The entry's Long start key parsed back as an int; a key outside int range makes parseInt
        // throw NumberFormatException.
        int startIndex = Integer.parseInt((jokeInfo.getTitle()));
        caption.setText(jokeInfos.get(position).getContent());
        caption.setScale(scale);
        caption.setIndex(startIndex);
        // Remaining time from this line's start to the timeline end, the same value buildXml
        // writes as clipDuration.
        caption.setCaptionText("" + (duration / 1000 - startIndex));
        caption.setName(jokeInfos.get(position).getTemplate());//动画方向记录
        caption.setFontFamily("");

    }

    /**
     * 添加过渡动画
     * @param isStartEffect 是否是当前行自身的入场动画
     * @param trans         是否是转场
     * @param currentRow    当前行
     */
    private void addTransitionEffect(Boolean isStartEffect, boolean trans, int currentRow) {
        // Row 0 has no previous row to read widths from, so it never gets a transition; the second
        // bound keeps currentRow a valid index.
        if(currentRow == 0 || currentRow == captionInfos.size())
        {
            return;
        }
        // getWidth holds the width measured by updateCaptionWidths, and getScale the value
        // generateCaption passes as font size. Both are read for the previous row and the current
        // row.
        float captionWidth = captionInfos.get(currentRow - 1).getWidth();   //字幕长度
        float currentWidth = captionInfos.get(currentRow).getWidth();//当前行字幕长度
        float captionScale = captionInfos.get(currentRow - 1).getScale();         //字幕字号
        float currentScale = captionInfos.get(currentRow).getScale(); //当前行字幕字号
        float offset;
        float startOffset;

        // With posX -270, a current scale of 100 and a previous scale of 80, the trans case gives
        // offset -220 and startOffset -310.
        if (trans) { //使用转场动画
            // In the trans case offsets depend only on posX and the two font sizes. The other case
            // adds the previous row's width and subtracts the current row's width, so longer text
            // shifts further.
            offset = posX + currentScale / 2;
            startOffset = posX - captionScale / 2;
        } else {
            offset = posX + currentScale / 2 + captionWidth - currentScale;
            startOffset = -currentWidth - posX - captionScale / 2;
        }

        int duration;
        // Key time is this row's start measured from currentLine's start, so the slide fires on
        // the earlier caption at the moment this row appears.
        if (!isStartEffect) { //当前行的开始动画作为起始行的结束动画
            duration =Integer.valueOf(jokeInfos.get(currentRow).getTitle())
                    -captionInfos.get(currentLine).getIndex();
            ArrayList items;
            // The existing list is extended only when it is non-empty; otherwise a new list is
            // made and set on the row.
            if(captionInfos.get(currentLine).getItems() != null
                    && captionInfos.get(currentLine).getItems().size() > 0)
            {
                items = captionInfos.get(currentLine).getItems();
            }
            else {
                items = new ArrayList();
            }
            NvBuildJokeDesc.addSlideEffect(items, offset, startOffset, duration, trans); //平移效果
            captionInfos.get(currentLine).setItems(items);
        } else {
            // fillCaptionInfo set this row's index from the same title, so this difference is
            // zero; the fade key then lands at -1 and the slide keys at 0 and 200.
            duration =Integer.valueOf(jokeInfos.get(currentRow).getTitle())
                    -captionInfos.get(currentRow).getIndex();
            ArrayList items;
            if(captionInfos.get(currentRow).getItems() != null
                    && captionInfos.get(currentRow).getItems().size() > 0)
            {
                items = captionInfos.get(currentRow).getItems();
            }
            else {
                items = new ArrayList();
            }
            // The fade effect is marked looping, so buildXml writes only its first keys as fixed
            // parameters and leaves the caption style off this row.
            NvBuildJokeDesc.addFadeEffect(items, offset, startOffset, duration, trans); //渐现效果
            NvBuildJokeDesc.addSlideEffect(items, offset, startOffset, duration, trans); //平移效果
            captionInfos.get(currentRow).setItems(items);
        }

    }

    /**
     * 添加字幕移动动画
     * @param effects   字幕动画
     * @param offset    偏移值
     * @param duration  关键帧时间
     */
    private static void addSlideEffect(ArrayList effects, float offset, float startOffset, int duration, boolean trans) {
        ArrayList rotationKeys = new ArrayList();
        ArrayList transXKeys = new ArrayList();
        ArrayList transYKeys = new ArrayList();
        ArrayList opacityKeys = new ArrayList();
        int angle;
        float transXValue;
        float transYValue;
        int step;
        // Two keyframes 200 apart. At duration the caption is at rest: angle 0, no shift, opacity
        // 1. 200 later it is rotated by 90 (trans) or -90 and shifted by -offset and -startOffset.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                angle = 0;
                step = 0;
                transXValue = 0;
                transYValue = 0;
            } else {
                if (trans) {
                    angle = 90;
                } else {
                    angle = -90;
                }
                transXValue = -offset;
                transYValue = -startOffset;
                step = 200;
            }

            MapKeyAndValue rotationKey = new MapKeyAndValue();
            rotationKey.setKey(duration + step);
            rotationKey.setValue(angle);
            rotationKeys.add(rotationKey);

            MapKeyAndValue transXKey = new MapKeyAndValue();
            transXKey.setKey(duration + step);
            transXKey.setValue(transXValue);
            transXKeys.add(transXKey);

            MapKeyAndValue transYKey = new MapKeyAndValue();
            transYKey.setKey(duration + step);
            transYKey.setValue(transYValue);
            transYKeys.add(transYKey);

            MapKeyAndValue opacityKey = new MapKeyAndValue();
            opacityKey.setKey(duration + step);
            opacityKey.setValue(1.0f);
            opacityKeys.add(opacityKey);
        }

        EffectInfo effect = new EffectInfo();
        effect.setTransXKeys(transXKeys);
        effect.setTransYKeys(transYKeys);
        effect.setRotationKeys(rotationKeys);
        effect.setOpacityKeys(opacityKeys);
        // buildXml writes anchorX from this value and anchorY from startOffset; looping false
        // makes it write the full key lists.
        effect.setAnchorX(offset);
        effect.setStartOffset(startOffset);
        effect.setLabel(Constants.SLIDE_EFFECT);
        effect.setLooping(false);
        effects.add(effect);

    }

    /**
     * 设置字幕元素的宽
     */
    private void updateCaptionWidths() {
        for (int i = 0; i < captions.size(); i++) {
            List<PointF> points = ((NvsTimelineCaption) captions.get(i)).getBoundingRectangleVertices();
            // Width is the x distance between the first and fourth vertex the SDK reports for the
            // caption's bounding box.
            float width = points.get(3).x - points.get(0).x;
            // This relies on captions holding one entry per captionInfos entry, in the same order.
            captionInfos.get(i).setWidth(width);
        }
    }

    /**
     * 添加渐现效果
     * @param effects   字幕动画
     * @param offset    偏移值
     * @param duration  关键帧时间
     */
    private static void addFadeEffect(ArrayList effects, float offset, float startOffset, int duration, boolean trans) {
        ArrayList rotationKeys = new ArrayList();
        ArrayList transXKeys = new ArrayList();
        ArrayList transYKeys = new ArrayList();
        ArrayList opacityKeys = new ArrayList();

        // For the same trans flag, the sign is the opposite of addSlideEffect's end angle.
        int angle = trans ? -90 : 90;
        MapKeyAndValue rotationKey = new MapKeyAndValue();
        // A single key one unit before duration; for a looping effect buildXml reads only the
        // first key of each list.
        rotationKey.setKey(duration - 1);
        rotationKey.setValue(angle);
        rotationKeys.add(rotationKey);

        MapKeyAndValue transXKey = new MapKeyAndValue();
        transXKey.setKey(duration - 1);
        transXKey.setValue(offset);
        transXKeys.add(transXKey);

        MapKeyAndValue transYKey = new MapKeyAndValue();
        transYKey.setKey(duration - 1);
        transYKey.setValue(startOffset);
        transYKeys.add(transYKey);

        MapKeyAndValue opacityKey = new MapKeyAndValue();
        opacityKey.setKey(duration - 1);
        opacityKey.setValue(1.0f);
        opacityKeys.add(opacityKey);

        EffectInfo effect = new EffectInfo();
        effect.setTransXKeys(transXKeys);
        effect.setTransYKeys(transYKeys);
        effect.setRotationKeys(rotationKeys);
        effect.setOpacityKeys(opacityKeys);
        effect.setAnchorX(0.0f);
        effect.setStartOffset(0.0f);
        effect.setLabel(Constants.SLIDE_EFFECT);
        effect.setLooping(true);
        effects.add(effect);
    }

    /**
     * 解析json，生成字幕信息列表
     * @param jokeList  笑话信息列表
     */
    private void parseJokeInfos(List jokeList) {
        Map map;
        int length = jokeList.size();
        for (int i = 0; i < length; i++) {
            // Every entry of the i-th map becomes a row that takes directions[i], so directions
            // needs at least one item per map.
            Iterator iter = ((Map) jokeList.get(i)).entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                map = new HashMap();
                JokeCaptionJsonInfo jokeInfo = new JokeCaptionJsonInfo();
                Object key = entry.getKey();
                // The casts throw ClassCastException unless the parser produced Long keys and
                // String values.
                jokeInfo.setTitle(((Long) key).toString());
                Object value = entry.getValue();
                jokeInfo.setContent(((String) value).toString());
                jokeInfo.setTemplate(directions.get(i).toString());
                jokeInfos.add(jokeInfo);
            }
        }

        if (jokeInfos == null || jokeInfos.size() == 0) {
            return;
        }
        length = jokeInfos.size();
        for (int i = 0; i < length; i++) {
            // Appends a default white on each pass while the color count differs from the row
            // count; the default layout already gives colors one item per entry.
            if (colors.size() != length) {
                colors.add("1,1,1,1"); //字幕颜色默认值为白色
            }
            CaptionXmlInfo captionInfo = new CaptionXmlInfo();
            // Rows are filled in the same order as jokeInfos, so row i and jokeInfos i describe
            // the same line; the effect code relies on this.
            fillCaptionInfo(captionInfo, i);
            captionInfos.add(captionInfo);
        }
    }

    /**
     * 生成指定行及其后续行的字幕动画
     * @param currentRow 行数
     */
    private void buildLineEffects(int currentRow) {
        // Effects built for later rows attach to this row's list, with key times measured from
        // this row's start.
        currentLine = currentRow;
        int length = captionInfos.size();
        // A block-start row first gets its own entry effects, fade then slide; -1 picks the trans
        // variant. Row 0 is skipped inside addTransitionEffect.
        if (!captionInfos.get(currentLine).getName().equals("0")) { //不是中间字幕
            if (captionInfos.get(currentLine).getName().equals("-1")) { //爆炸转场
                addTransitionEffect(true, true, currentRow);
            } else //滑动转场
            {
                addTransitionEffect(true, false, currentRow);
            }
        }

        // Walks every later row. The pre-increment with continue ends the loop after the last row
        // without reading past it.
        while (currentRow < length) { //遍历每一行字幕
            if (++currentRow == length) {
                continue;
            }

            // A later block-start row adds a slide-out to currentLine's list, and a plain row adds
            // a zoom pair. Each caption thus gets one effect per later row, so a build does work
            // quadratic in the row count.
            if (!captionInfos.get(currentRow).getName().equals("0")) {
                if (captionInfos.get(currentRow).getName().equals("-1")) {
                    addTransitionEffect(false, true, currentRow);
                } //添加爆炸转场
                else {
                    addTransitionEffect(false, false, currentRow);
                } //添加滑动转场
            } else {
                // Scales and widths come from the later row and the row just before it, not from
                // currentLine.
                float captionScale = captionInfos.get(currentRow).getScale();
                float previousScale = captionInfos.get(currentRow - 1).getScale();

                float captionWidth = captionInfos.get(currentRow).getWidth();
                float previousWidth = captionInfos.get(currentRow - 1).getWidth();

                // Both keys fire when the later row appears, offset from currentLine's start, and
                // the second comes 333 after the first.
                int duration = Integer.valueOf(jokeInfos.get(currentRow).getTitle())
                        - captionInfos.get(currentLine).getIndex();
                ArrayList items;
                if (captionInfos.get(currentLine).getItems() != null
                        && captionInfos.get(currentLine).getItems().size() > 0) {
                    items = captionInfos.get(currentLine).getItems();
                } else {
                    items = new ArrayList();
                }

                ArrayList transYKeys = new ArrayList();
                ArrayList scaleKeys = new ArrayList();
                for (int i = 0; i < 2; i++) {
                    float sizeAlpha = 0, offsetBy = 0;
                    float alpahOffset = 0;
                    float startOffset = 0;
                    if (i == 0) {
                        sizeAlpha = 1.0f;
                        offsetBy = 0.0f;
                        startOffset = 0.0f;
                    } else {
                        // A previous row named 1 always gives 1.4. Otherwise 0.8 is chosen only
                        // when the later row is wider, with widths compared after truncating to
                        // int.
                        if (!captionInfos.get(currentRow - 1).getName().equals("1")
                                && (int) captionWidth > (int) previousWidth) { //下一个字幕比前一个长
                            //前后不同尺寸，前面小
                            sizeAlpha = 0.8f;
                        } else {
                            //前后相同尺寸，或前面大
                            sizeAlpha = 1.4f;
                        }
                        // For example, getScale 200 here and 100 on the previous row at scale 1.4
                        // give alpahOffset 70, startOffset 170 and offsetBy 173. startOffset is
                        // then reused as the 333 time step for the second keyframe.
                        alpahOffset = previousScale * sizeAlpha / 2;
                        startOffset = (captionScale / 2 + alpahOffset);
                        offsetBy = startOffset + 3;
                        startOffset = 333;
                    }

                    //入场效果
                    MapKeyAndValue transYKey = new MapKeyAndValue();
                    transYKey.setKey(duration + (int) startOffset);
                    transYKey.setValue(offsetBy);
                    transYKeys.add(transYKey);

                    //字幕缩放
                    MapKeyAndValue scaleKey = new MapKeyAndValue();
                    scaleKey.setKey(duration + (int) startOffset);
                    scaleKey.setValue(sizeAlpha);
                    scaleKeys.add(scaleKey);
                }

                EffectInfo effect = new EffectInfo();
                effect.setTransYKeys(transYKeys);
                effect.setTransXKeys(null);
                effect.setRotationKeys(null);
                effect.setOpacityKeys(null);

                effect.setScaleKeys(null);
                effect.setLabel(Constants.ZOOM_EFFECT);
                // buildXml reads getScaleKeys for both scale key lists and getTransYKeys for the
                // offset keys.
                effect.setScaleKeys(scaleKeys);
                items.add(effect);
                captionInfos.get(currentLine).setItems(items);
            }
        }
    }

    /**
     * 读取样式文件内容
     */
    private static String readFile(String pathName) {
        String content = "";
        try {
            InputStream in = new FileInputStream(pathName);
            InputStreamReader inputReader = new InputStreamReader(in, "utf-8");
            // On a file stream available() gives the remaining byte count, which is never less
            // than the number of UTF-8 characters, so the buffer is large enough. The loop stops
            // when the buffer is full or read reports end of stream.
            char buffer[] = new char[in.available()];
            int length = 0, n;
            while (length < buffer.length && (n = inputReader.read(buffer, length, buffer.length - length)) > 0)
                length += n;
            inputReader.close();
            in.close();
            // Only the characters actually read are kept, dropping unused buffer space left by
            // multibyte characters.
            content = new String(buffer, 0, length);
            return content;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure an empty style is returned, which adds nothing to the caption XML.
        return "";
    }

    /**
     * 生成字幕TimeLineXML内容
     */
    private String buildXml() {

        String subTitleTimeLines = "";
        for (int i = 0; i < captionInfos.size(); i++) {
            String subtitleContent = Constants.CAPTION_TEMPLATE;

            String text = captionInfos.get(i).getText(); //字幕文字
            float height = captionInfos.get(i).getScale(); //字幕高度
            long index = captionInfos.get(i).getIndex(); //字幕起始时间
            // Each caption runs from its start to the timeline end; for example, a duration/1000
            // of 30000 and an index of 12000 give 18000.
            long clipDuration = duration / 1000 - index; //剩余时长

            // The text goes in through replace, escaped for XML. The other values go
            // through replaceAll, whose replacement string treats $ and \ specially. Each pattern
            // must match the template's attribute text exactly, or the attribute keeps its
            // default.
            subtitleContent = subtitleContent.replace("placeholder", text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;"));
            subtitleContent = subtitleContent.replaceAll("height=\"60\"", "height=\"" + height + "\"");
            subtitleContent = subtitleContent.replaceAll("fontFamily=\"\"", "fontFamily=\"" + fontFamilies.get(i) + "\"");
            subtitleContent = subtitleContent.replaceAll("color=\"1,1,1,1\"", "color=\"" + colors.get(i) + "\"");
            subtitleContent = subtitleContent.replaceAll("clipStart=\"0\"", "clipStart=\"" + index + "\"");
            subtitleContent = subtitleContent.replaceAll("posX=\"0\"", "posX=\"" + posX + "\"");

            subtitleContent = subtitleContent.replaceAll("clipDuration=\"3600000\"", "clipDuration=\"" + clipDuration + "\"");

            // styleIndexes were drawn against the three default styles, so they range over 0 to 2.
            // They are not redrawn when setCaptionStyles replaces the list: they wrap onto a
            // shorter list, and a list left empty adds no style.
            String captionStyle = captionStyles.isEmpty() ? "" : captionStyles.get(styleIndexes.get(i) % captionStyles.size());
            ArrayList lrcItems = captionInfos.get(i).getItems();
            // Cleared only by a looping slide effect, which is the fade added to a block-start
            // row.
            boolean appendCaptionStyle = true;
            if (lrcItems != null) {
                for (int j = 0; j < captionInfos.get(i).getItems().size(); j++) {
                    EffectInfo effect = (EffectInfo) captionInfos.get(i).getItems().get(j);
                    float anchorX = effect.getAnchorX();
                    float anchorY = effect.getStartOffset();
                    String curveMode = "";
                    String curvePeriod = "";
                    String curveAmplitud = "";
                    String curveOvershoot = "";
                    String pointEff = "",
                            opacityEff = Constants.OPACITY_KEYS_START,
                            transXEff = Constants.TRANS_X_KEYS_START,
                            transYEff = Constants.TRANS_Y_KEYS_START,
                            rotationEff = Constants.ROTATION_KEYS_START,
                            scaleXEff = Constants.SCALE_X_KEYS_START,
                            scaleYEff = Constants.SCALE_Y_KEYS_START;

                    if (effect.getLabel().equals(Constants.SLIDE_EFFECT)) {

                        // A slide effect missing rotation, transX or opacity keys adds nothing;
                        // transY keys are not checked, and both slide builders always set them.
                        if (effect.getRotationKeys() != null && effect.getTransXKeys() != null && effect.getOpacityKeys() != null) {

                            // A looping effect becomes fixed rotationZ, transX and transY
                            // parameters taken from its first keys only.
                            if (effect.isLooping()) {
                                appendCaptionStyle = false;
                                pointEff = "<param name=\"rotationZ\" " + "value=" + "\"" +
                                        ((MapKeyAndValue) effect.getRotationKeys().get(0)).getValue() + "\"/>";
                                transXEff = "<param name=\"transX\" " + "value=" + "\"" +
                                        ((MapKeyAndValue) effect.getTransXKeys().get(0)).getValue() + "\"/>";
                                transYEff = "<param name=\"transY\" " + "value=" + "\"" +
                                        ((MapKeyAndValue) effect.getTransYKeys().get(0)).getValue() + "\"/>";
                                // 固定效果
                                pointEff = Constants.EFFECT_START + pointEff + transXEff + transYEff + Constants.EFFECT_END;
                                subtitleContent = subtitleContent + pointEff;
                            } else {
                                // A non-looping effect becomes one key block per property. Only
                                // the first transX and transY keys carry curve attributes,
                                // outCubic and inCubic respectively.
                                for (int k = 0; k < effect.getOpacityKeys().size(); k++) {

                                    opacityEff = opacityEff + "\t\t\t\t<key time=\"" + ((MapKeyAndValue) effect.getOpacityKeys().get(k)).getKey() +
                                            "\" value=\"" + ((MapKeyAndValue) effect.getOpacityKeys().get(k)).getValue() + "\"/>\n";

                                }

                                for (int k = 0; k < effect.getTransXKeys().size(); k++) {
                                    if (k == 0) {
                                        curveMode = " curveMode=\"outCubic\" ";
                                        curvePeriod = "curvePeriod=\"0.5\" ";
                                        curveAmplitud = "curveAmplitude=\"1\" ";
                                        curveOvershoot = "curveOvershoot=\"1.7\"";
                                    } else {
                                        curveMode = "";
                                        curvePeriod = "";
                                        curveAmplitud = "";
                                        curveOvershoot = "";
                                    }

                                    transXEff = transXEff + "\t\t\t\t<key time=\"" + ((MapKeyAndValue) effect.getTransXKeys().get(k)).getKey() +
                                            "\" value=\"" + ((MapKeyAndValue) effect.getTransXKeys().get(k)).getValue() + "\"" +
                                            curveMode + curvePeriod + curveAmplitud + curveOvershoot + "/>\n";
                                }


                                for (int k = 0; k < effect.getTransYKeys().size(); k++) {
                                    if (k == 0) {
                                        curveMode = " curveMode=\"inCubic\" ";
                                        curvePeriod = "curvePeriod=\"0.5\" ";
                                        curveAmplitud = "curveAmplitude=\"1\" ";
                                        curveOvershoot = "curveOvershoot=\"1.7\"";
                                    } else {
                                        curveMode = "";
                                        curvePeriod = "";
                                        curveAmplitud = "";
                                        curveOvershoot = "";
                                    }
                                    transYEff = transYEff + "\t\t\t\t<key time=\"" + ((MapKeyAndValue) effect.getTransYKeys().get(k)).getKey() +
                                            "\" value=\"" + ((MapKeyAndValue) effect.getTransYKeys().get(k)).getValue() + "\"" +
                                            curveMode + curvePeriod + curveAmplitud + curveOvershoot + "/>\n";
                                }
                                for (int k = 0; k < effect.getRotationKeys().size(); k++) {
                                    rotationEff = rotationEff + "\t\t\t\t<key time=\"" + ((MapKeyAndValue) effect.getRotationKeys().get(k)).getKey() +
                                            "\" value=\"" + ((MapKeyAndValue) effect.getRotationKeys().get(k)).getValue() + "\"/>\n";

                                }

                                // anchorY takes the value stored as startOffset; the fade effect
                                // stores zero for both anchors.
                                String pointX = "<param name=\"anchorX\" " + "value=" + "\"" +
                                        anchorX + "\"/>";
                                String pointY = "<param name=\"anchorY\" " + "value=" + "\"" +
                                        anchorY + "\"/>";

                                pointEff = Constants.EFFECT_START + pointX + pointY + rotationEff + Constants.KEYS_END +
                                        transXEff + Constants.KEYS_END + transYEff + Constants.KEYS_END
                                        + opacityEff + Constants.KEYS_END + Constants.EFFECT_END;
                                subtitleContent = subtitleContent + pointEff;
                            }
                        }
                    } else if (effect.getLabel().equals(Constants.ZOOM_EFFECT)) {

                        // A zoom effect anchors at posX and writes the same scale keys as both
                        // scaleX and scaleY, with inQuad on the first key of each.
                        if (effect.getTransYKeys() != null) {
                            pointEff = "<param name=\"anchorX\" " + "value=" + "\"" +
                                    posX + "\"/>";
                            for (int k = 0; k < effect.getTransYKeys().size(); k++) {
                                transYEff = transYEff + "\t\t\t\t<key time=\"" + ((MapKeyAndValue) effect.getTransYKeys().get(k)).getKey() +
                                        "\" value=\"" + ((MapKeyAndValue) effect.getTransYKeys().get(k)).getValue() + "\"/>\n";

                            }

                            for (int k = 0; k < effect.getScaleKeys().size(); k++) {

                                if (k == 0) {
                                    curveMode = " curveMode=\"inQuad\" ";
                                    curvePeriod = "curvePeriod=\"0.5\" ";
                                    curveAmplitud = "curveAmplitude=\"1\" ";
                                    curveOvershoot = "curveOvershoot=\"1.7\"";
                                } else {
                                    curveMode = "";
                                    curvePeriod = "";
                                    curveAmplitud = "";
                                    curveOvershoot = "";
                                }
                                scaleXEff = scaleXEff + "\t\t\t\t<key time=\"" + ((MapKeyAndValue) effect.getScaleKeys().get(k)).getKey() +
                                        "\" value=\"" + ((MapKeyAndValue) effect.getScaleKeys().get(k)).getValue() + "\"" +
                                        curveMode + curvePeriod + curveAmplitud + curveOvershoot + "/>\n";
                            }

                            for (int k = 0; k < effect.getScaleKeys().size(); k++) {

                                if (k == 0) {
                                    curveMode = " curveMode=\"inQuad\" ";
                                    curvePeriod = "curvePeriod=\"0.5\" ";
                                    curveAmplitud = "curveAmplitude=\"1\" ";
                                    curveOvershoot = "curveOvershoot=\"1.7\"";
                                } else {
                                    curveMode = "";
                                    curvePeriod = "";
                                    curveAmplitud = "";
                                    curveOvershoot = "";
                                }
                                scaleYEff = scaleYEff + "\t\t\t\t<key time=\"" + ((MapKeyAndValue) effect.getScaleKeys().get(k)).getKey() +
                                        "\" value=\"" + ((MapKeyAndValue) effect.getScaleKeys().get(k)).getValue() + "\"" +
                                        curveMode + curvePeriod + curveAmplitud + curveOvershoot + "/>\n";
                            }

                            pointEff = Constants.EFFECT_START + pointEff + transYEff + Constants.KEYS_END +
                                    scaleXEff + Constants.KEYS_END
                                    + scaleYEff + Constants.KEYS_END + Constants.EFFECT_END;

                            subtitleContent = subtitleContent + pointEff;
                        }

                    }
                }
            }
            // The style goes after any effect blocks and before the caption's closing tag.
            if (appendCaptionStyle) {
                subtitleContent = subtitleContent + captionStyle;
            }

            subtitleContent = subtitleContent + Constants.CAPTION_END;
            subTitleTimeLines = subTitleTimeLines + subtitleContent;

        }

        // Captions are concatenated in row order between the fixed header and footer; with no rows
        // only those two remain.
        return Constants.XML_HEADER + subTitleTimeLines + Constants.XML_FOOTER;
    }

    /**
     * 读取assets目录的样式
     */
    private static String readAsset(Context context, String fileName) {
        String content = "";

        // Drops the first eight characters, so assets:/styles/a.xml opens styles/a.xml; a name of
        // eight characters or fewer yields an empty style.
        if (fileName.length() > 8) {
            fileName = fileName.substring(8);
        } else {
            return "";
        }

        byte[] buffer = null;
        try {
            // The buffer is sized by available() and filled by one read, then decoded as UTF-8.
            InputStream inputStream_css = context.getAssets().open(fileName);
            //尝试建一个byte，大小为inputstream的长度
            buffer = new byte[inputStream_css.available()];
            //把input_css读入缓存
            inputStream_css.read(buffer);
            inputStream_css.close();

            content = new String(buffer, "utf-8");//输出样式表
            return content;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure an empty style is returned, which adds nothing to the caption XML.
        return "";
    }

    /**
     * 生成笑话字幕TimeLineXML内容
     */
    public String generateCaption() {

        // Returns null when the SDK reports the feature as not authorised, so callers must handle
        // a null result.
        if (!NvsEffectSdkContext.functionalityAuthorised("jokeCaption")) {
            Log.e(tag, "Functionality jokeCaption is not authorised!");
            return null;
        }
        // Rows are rebuilt from sourceList on every call, so changes from setDirections and
        // setLrcTimes apply and effect lists start empty.
        jokeInfos.clear();
        captionInfos.clear();
        captions.clear();
        parseJokeInfos(sourceList);
        // Rebuilding resets every scale, so only the line from the last setLineFontSize call keeps
        // its size; setLrcTimes keeps the entry count, so the index stays valid.
        if (selectedIndex != -1) {
            captionInfos.get(selectedIndex).setScale(fontSize);
        }

        captions.clear();
        streamingContext = NvsStreamingContext.getInstance();
        // Without a streaming context no widths are measured, but effects and XML are still built
        // from whatever getWidth holds.
        if (streamingContext == null) {
            Log.e(tag, "mStreamingContext is null!");
        } else {
            // The measuring timeline uses the static resolution read at init, square pixels, 25
            // fps and 44.1 kHz stereo audio.
            NvsVideoResolution videoEditRes = new NvsVideoResolution();//定义视频分辨率
            videoEditRes.imageWidth = videoWidth;
            videoEditRes.imageHeight = videoHeight;
            videoEditRes.imagePAR = new NvsRational(1, 1);//像素宽高比
            NvsRational videoFps = new NvsRational(25, 1);//定义视频帧率
            NvsAudioResolution audioEditRes = new NvsAudioResolution();//定义音频参数
            audioEditRes.sampleRate = 44100;
            audioEditRes.channelCount = 2;

            calculateTimeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);

            calculateVideoTrack = calculateTimeline.appendVideoTrack();//添加视频轨道
            if (calculateVideoTrack == null) {
                Log.e(tag, "mCalculateVideoTrack is null!");
            } else {
                for (int i = 0; i < clipPaths.size(); i++) {//向视频轨道添加视频片段
                    if (calculateVideoTrack.appendClip(clipPaths.get(i)) == null) {
                        Log.e(tag, "clip is null!");
                    }
                }
                if (calculateTimeline != null) {
                    NvsCaption caption = null;
                    if (captionInfos != null) {
                        for (int i = 0; i < captionInfos.size(); i++) {
                            // Captions are placed at i * 1000 with length 10000 only to be
                            // measured; these times never reach the XML.
                            caption = calculateTimeline.addCaption(captionInfos.get(i).getText(), i * 1000, 10000L, null);
                            if (caption != null) {
                                // Size and family come from the row's scale and fontFamilies, the
                                // same values buildXml writes, so the measured width reflects the
                                // written caption.
                                caption.setFontSize(captionInfos.get(i).getScale()); //字号
                                caption.setFontFamily(fontFamilies.get(i));
                                captions.add(caption);
                            }
                        }
                    }
                    updateCaptionWidths(); //获取每条字幕的宽度

                    // The temporary timeline is emptied and removed right after measuring; only
                    // the widths stored on the rows survive.
                    calculateVideoTrack.removeAllClips();
                    streamingContext.removeTimeline(calculateTimeline);
                } else {
                    Log.e(tag, "mCalculateTimeline is null!");
                }
            }
        }

        // Must follow width measurement, because the transition offsets and zoom choice read
        // getWidth.
        for (int i = 0; i < captionInfos.size(); i++) {
            buildLineEffects(i);
        }

        return buildXml();

    }

    /**
     * 获取字幕个数
     */
    public int getCaptionCount() {
        // Counts rows from the last build; before any build it reflects the rows made at
        // construction.
        if (captionInfos == null)
            return 0;
        else
            return captionInfos.size();
    }

    /**
     * 设置字幕样式
     */
    public void setCaptionStyles(ArrayList styleArray) {
        // Invalid input keeps the current styles; valid input replaces the whole list.
        if (styleArray == null || styleArray.size() == 0) {
            Log.e(tag, "Caption Style list is invaild!");
            return;
        }
        captionStyles.clear();
        for (int i = 0; i < styleArray.size(); i++) {
            String style = (String) styleArray.get(i);
            // Blank entries are dropped, shifting later styles down the list.
            if (style.equals(""))
                continue;
            Boolean isAsset = false;
            if (style.indexOf("assets:") == 0) {
                isAsset = true;
            }
            // A value starting with assets: is read from the app's assets, anything else from the
            // file system; a failed read still adds an empty style.
            style = isAsset ? readAsset(context, style) : readFile(style);
            captionStyles.add(style);
        }
    }

    /**
     * 修改字幕颜色
     */

    public void setColorRange(int startLine, int endLine, String color) {
        // startLine must name an existing row. An endLine of -1, or one past the last row, means
        // through the last row, and any other endLine below startLine is rejected.
        if (startLine >= 0 && startLine <= captionInfos.size() - 1) {
            if (endLine < -1) {
                Log.e(tag, "error:endLine number is invaild!");
                return;
            } else if (endLine != -1 && startLine > endLine) {
                Log.e(tag, "The number of ending line can't be smaller than the number of start rows");
                return;
            } else if (endLine >= captionInfos.size() - 1 || endLine == -1) {
                endLine = captionInfos.size() - 1;
            }
        } else {
            Log.e(tag, "error:startLine number is invaild!");
            return;
        }
        if (colors == null || colors.size() == 0) {
            Log.e(tag, "Color list is null");
            return;
        }
        // The color is given as comma-separated 0–255 integers and stored as 0–1 floats; for
        // example, 255,128,0,255 becomes 1.0,0.5019608,0.0,1.0. A non-integer part throws
        // NumberFormatException.
        String[] colorStr = color.split(",");
        String newColor = "";
        for (int i = 0; i < colorStr.length; i++) {
            float colorVal = Integer.valueOf(colorStr[i]) / 255f;
            newColor += (i != colorStr.length - 1 ? (colorVal + ",") : (colorVal + ""));
        }
        while (startLine <= endLine) {
            colors.set(startLine, newColor);
            startLine++;
        }
    }

    /**
     * 设置全部字体
     */
    public void setFontFamily(String fontFamily) {
        // none selects the default font, stored as an empty string.
        if (fontFamily.equals("none")) {
            fontFamily = "";
        }
        for (int i = 0; i < captionInfos.size(); i++) {
            // fontFamilies is what measurement and buildXml read; the row's own font family is
            // reset to empty on the next rebuild.
            fontFamilies.set(i, fontFamily);
            captionInfos.get(i).setFontFamily(fontFamily);
        }
    }

    /**
     * 修改某行字幕颜色
     */
    public void setLineColor(int line, String color) {
        // Only an existing row index is accepted; anything else is logged and ignored.
        if (line >= 0 && line <= captionInfos.size() - 1) {

        } else {
            Log.e(tag, "error:line number is invaild!");
            return;
        }
        if (colors == null || colors.size() == 0) {
            Log.e(tag, "Color list is null");
            return;
        }
        // Same 0–255 to 0–1 conversion as setColorRange, applied to one row.
        String[] colorStr = color.split(",");
        String newColor = "";
        for (int i = 0; i < colorStr.length; i++) {
            float colorVal = Integer.valueOf(colorStr[i]) / 255f;
            newColor += (i != colorStr.length - 1 ? (colorVal + ",") : (colorVal + ""));
        }
        colors.set(line, newColor);
    }

    /**
     * 修改某行字幕字体大小
     */
    public void setLineFontSize(int line, float fontSize) {
        // The size is written to the row now and remembered for the next generateCaption,
        // replacing any line remembered earlier.
        if (captionInfos == null || captionInfos.size() == 0) {
            Log.e(tag, "You should init before");
        } else {
            if (line >= 0 && line <= captionInfos.size() - 1) {
                captionInfos.get(line).setScale(fontSize);
                this.fontSize = fontSize;
                selectedIndex = line;
            } else {
                Log.e(tag, "error:line number is invaild!");
            }
        }
    }

    /**
     * 设置换行
     */
    public void setDirections(ArrayList lineIndexArray) {
        // Resets every entry to 0, then marks the listed entries alternately -1 and 1 by their
        // position in the array; for example, [2, 5, 7] gives entry 2 -1, entry 5 1 and entry 7
        // -1.
        if (lrcCount == 0) {
            Log.e(tag, "The Lrc lenght is 0!");
            return;
        }
        directions.clear();
        for (int i = 0; i < lrcCount; i++) {
            directions.add(0);
        }
        for (int i = 0; i < lineIndexArray.size(); i++) {
            // Entry 0 and entries past the end are rejected and logged, but they still use up a
            // position in the alternation.
            if ((int) lineIndexArray.get(i) > 0 && (int) lineIndexArray.get(i) < lrcCount) {
                if (i % 2 == 0) {
                    directions.set((int) lineIndexArray.get(i), -1);
                } else {
                    directions.set((int) lineIndexArray.get(i), 1);
                }
            } else {
                Log.e(tag, "The line number is invalied!");
            }
        }
    }

    /**
     * 设置新的时间轴
     */
    public void setLrcTimes(ArrayList newSource) {
        // Only a list with lrcCount items, counted before parsing, is accepted; the new times
        // apply on the next generateCaption.
        Constants.parseJokeList(newSource);
        if (newSource.size() != lrcCount) {
            return;
        }
        sourceList = Constants.parseJokeList(newSource);
    }


}
