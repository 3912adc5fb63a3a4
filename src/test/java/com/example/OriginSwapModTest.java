package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Plays console lines on the stand-in server, which loads the mod once through fabric.mod.json. */
class OriginSwapModTest {
    private static final String HUMAN_ARCHER = " origins:human origins-classes:archer";
    private static final String ELYTRIAN_WARRIOR = " origins:elytrian origins-classes:warrior";
    private static final MinecraftServer server = new MinecraftServer();
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static String loaded;

    @BeforeAll
    static void load() throws Exception {
        // Standard output is redirected before start so that the initializer's message is
        // captured; autoflush makes every println land in the buffer at once.
        System.setOut(new PrintStream(out, true));
        server.start();
        // This is taken before any play resets the buffer, so it holds exactly what start printed.
        loaded = out.toString();
    }

    private static String play(String... lines) {
        // Without the reset, a test would also match text printed by tests that ran earlier.
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString();
    }

    private static void assertSays(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), () -> "missing '" + part + "' in:\n" + text);
        }
    }

    private static int count(String text, String part) {
        // The part is a regex, hence the escaped bracket used by one caller; the limit of -1 keeps
        // trailing empty strings, so a match at the very end still counts, e.g. "a,b," split on
        // "," gives 3 pieces, which is 2 matches.
        return text.split(part, -1).length - 1;
    }

    private static String targets(String player, String origin, String clazz) {
        // The block starts mid-line at "origin targets:", so it matches whatever prefix the
        // reply's first line has; the tests pass "none" where a pool should be empty.
        return "origin targets:\n[to " + player + "] - " + origin + "\n[to " + player + "] Available class targets:\n[to " + player + "] - " + clazz + "\n";
    }

    private static String layers(String player, String origin, String clazz) {
        // The block starts after the first "Layer ID: ", so the debugOriginListsEachLayer test
        // adds that prefix to check the start of the reply.
        return "origins:origin -> Origin: origins:" + origin + "\n[to " + player + "] Layer ID: origins-classes:class -> Origin: origins-classes:" + clazz + "\n";
    }

    @Test
    void loadingInitializesTheMainEntrypointOnce() {
        // An exact match fails if initialization prints twice or anything else is printed during
        // start.
        assertEquals("OriginSwap mod initialized!\n", loaded);
    }

    @Test
    void swapTestAnswers() {
        assertSays(play("join Tess", "Tess /swap test"), "[to Tess] OriginSwap mod is working");
    }

    @Test
    void meleeKillMakesTheVictimATarget() {
        // "kill Ann Ben" makes Ann the killer and Ben the victim; Ben joined without layers, yet
        // he is added to both the origin and the class pool.
        assertSays(play("join Ann", "join Ben", "kill Ann Ben", "Ann /swap targets"), "[to Ann] You killed Ben. Added as a swap target.",
            "[to Ben] Ann added you as a swap target.", "[OriginSwap] Ann killed Ben and added them", targets("Ann", "Ben", "Ben"));
    }

    @Test
    void onlyAnotherPlayersMeleeOrArrowAddsATarget() {
        // Trace: killing yourself and a death with no attacker add no one; Dan is added, both
        // swaps are used, and a second kill of Dan is refused; then Dan's arrow kills Cid, so Cid
        // goes into Dan's pools.
        String text = play("join Cid" + HUMAN_ARCHER, "join Dan" + ELYTRIAN_WARRIOR, "kill Cid Cid", "die Cid", "Cid /swap targets", "kill Cid Dan",
            "Cid /swap origin Dan", "Cid /swap class Dan", "kill Cid Dan", "Cid /swap targets", "shoot Dan Cid", "Dan /swap targets");
        assertSays(text, targets("Cid", "none", "none") + "Dan died", "[to Cid] You have already used both swaps.", targets("Cid", "none", "none") + "Cid died",
            targets("Dan", "Cid", "Cid"));
        // Dan after the first melee kill and Cid after the arrow are the only players told they
        // were added.
        assertEquals(2, count(text, "added you"));
    }

    @Test
    void targetsListsOfflineOnesByUuid() {
        UUID gus = UUID.nameUUIDFromBytes("OfflinePlayer:Gus".getBytes());
        assertSays(play("join Eve", "join Gus", "kill Eve Gus", "leave Gus", "Eve /swap targets"), targets("Eve", "offline target: " + gus, "offline target: " + gus));
    }

    @Test
    void originSwapTradesTheOriginLayer() {
        // Only the origin layer is traded and the classes stay put; after the second kill, Ivy
        // goes back into the class pool only, because the origin swap is used up.
        assertSays(play("join Hal" + HUMAN_ARCHER, "join Ivy" + ELYTRIAN_WARRIOR, "kill Hal Ivy", "Hal /swap origin Ivy", "Hal /swap debugorigin", "Ivy /swap debugorigin",
                "kill Hal Ivy", "Hal /swap targets"),
            "[to Hal, action bar] Swapped origin: elytrian", "[to Ivy, action bar] Swapped origin: human", "[to Hal] You inherited Ivy's origin: elytrian",
            "[to Ivy] Your origin became: human", "[to Hal] Origin swap consumed.", layers("Hal", "elytrian", "archer"), layers("Ivy", "human", "warrior"),
            targets("Hal", "none", "Ivy"));
    }

    @Test
    void classSwapTradesTheClassLayerOnceWithItsOwnPool() {
        // The second class swap is refused; after Kim is killed again, Kim is listed only for
        // origin, and that swap works once, leaving Jo elytrian with warrior.
        String text = play("join Jo" + HUMAN_ARCHER, "join Kim" + ELYTRIAN_WARRIOR, "kill Jo Kim", "Jo /swap class Kim", "Jo /swap class Kim", "kill Jo Kim",
            "Jo /swap targets", "Jo /swap origin Kim", "Jo /swap origin Kim", "Jo /swap debugorigin");
        assertSays(text, "[to Jo] You inherited Kim's class: warrior", "[to Jo] You have already used your class swap.", targets("Jo", "Kim", "none"),
            "[to Jo] Origin swap consumed.", "[to Jo] You have already used your origin swap.", layers("Jo", "elytrian", "warrior"));
    }

    @Test
    void tabSuggestsTheOnlineTargetsOfEachPool() {
        // Once the class swap is used, Sid stays suggested for origin but not for class; the
        // trailing space makes no difference, because the dispatcher trims its input.
        assertSays(play("join Rex" + HUMAN_ARCHER, "join Sid" + ELYTRIAN_WARRIOR, "kill Rex Sid", "Rex /swap class Sid", "tab Rex /swap origin", "tab Rex /swap class "),
            "Suggestions: [Sid]\nSuggestions: []");
    }

    @Test
    void swapWithAnUnavailableTargetIsRefused() {
        String text = play("join Lee" + HUMAN_ARCHER, "join Max" + ELYTRIAN_WARRIOR, "join Ned" + ELYTRIAN_WARRIOR,
            "kill Lee Max", "Lee /swap origin Zed", "Lee /swap origin Ned", "leave Max", "Lee /swap origin Max");
        // There are three refusals: Zed never joined, Ned was never killed, and Max has gone
        // offline.
        assertEquals(3, count(text, "\\[to Lee] That player is not an available origin swap target."));
    }

    @Test
    void emptyOrSameOriginRefusesTheSwapAndKeepsTheLayers() {
        // Oli and Pam are both human; Quin joined without layers, so his origin is empty. Swaps in
        // both directions with Quin are refused, and that makes three.
        String text = play("join Oli" + HUMAN_ARCHER, "join Pam" + HUMAN_ARCHER, "join Quin", "kill Oli Pam", "kill Oli Quin", "kill Quin Oli",
            "Oli /swap origin Pam", "Oli /swap origin Quin", "Quin /swap origin Oli", "Oli /swap debugorigin", "Quin /swap debugorigin");
        assertSays(text, "[to Oli] Both players already have the same origin.", layers("Oli", "human", "archer"), "[to Quin] Layer ID: origins:origin -> Origin: origins:empty");
        assertEquals(3, count(text, "No origin swap occurred."));
    }

    @Test
    void debugOriginListsEachLayer() {
        assertSays(play("join Val" + HUMAN_ARCHER, "Val /swap debugorigin"), "[to Val] Layer ID: " + layers("Val", "human", "archer"));
    }

    @Test
    void resetClearsTheSwapsAndTargetsSoTheyCanBeUsedAgain() {
        // Tom's first reset is refused because he is not yet an operator; after the real reset,
        // one new kill lets Tom swap with Uma again, which trades him back to human.
        String text = play("join Tom" + HUMAN_ARCHER, "join Uma" + ELYTRIAN_WARRIOR, "join Wil", "kill Tom Uma", "kill Tom Wil", "Tom /swap origin Uma",
            "Tom /swap reset", "op Tom", "Tom /swap reset", "Tom /swap targets", "kill Tom Uma", "Tom /swap origin Uma", "Tom /swap debugorigin");
        assertEquals(1, count(text, "Swap data reset."));
        assertSays(text, targets("Tom", "none", "none"), layers("Tom", "human", "archer"));
        assertEquals(2, count(text, "Origin swap consumed."));
    }
}
