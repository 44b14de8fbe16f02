/*
 * Tests how a request picks a profile and the condition language behind that choice. The first two
 * tests write a profile-config-params.xml into a new temporary directory and point Configuration
 * at it. That file holds two profiles: Gift for card numbers starting 1000 and Loyalty for those
 * starting 2000. The tests then expect getUpdatedJPOSHome to append the chosen profile's
 * MappingDir to the home, unless a default or disable switch in the same file overrides the card.
 * The third test drives InfixExpressionEvaluator directly. The last test checks that the program
 * parser reads the same layout with Program tags.
 */
package com.tordelix.clientapi.svpos;

import static com.tordelix.clientapi.svpos.PosHomes.request;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.Test;

import com.tordelix.clientapi.utils.InfixExpressionEvaluator;
import com.tordelix.clientapi.utils.ProgramConfigParams;
import com.tordelix.clientapi.utils.ProgramConfigParamsParser;

/** How a profile is chosen for a request, and the conditions that choose it. */
public class ProfileRulesTest {

    /**
     * Each profile matches CardNumber against an anchored prefix, ^1000 or ^2000. The profile's
     * MappingDir names the folder that is appended to the home when the profile is chosen.
     */
    static final String PROFILES = "<Profile><Name>Gift</Name><Active>true</Active><Enabled>true</Enabled>"
            + "<Type>Gift</Type><ProfileIdentificationCondition>[%CardNumber=(^1000)%]</ProfileIdentificationCondition>"
            + "<MappingDir>gift</MappingDir></Profile>"
            + "<Profile><Name>Loyalty</Name><Active>true</Active><Enabled>true</Enabled>"
            + "<Type>Loyalty</Type><ProfileIdentificationCondition>[%CardNumber=(^2000)%]</ProfileIdentificationCondition>"
            + "<MappingDir>loyalty</MappingDir></Profile>";

    /**
     * Each call makes its own directory, so one test's switches never leak into another. The three
     * arguments fill DisableMultiProfile, ProfileToDefaultOnMisMatch and ProfileToDefaultAlways,
     * in that order.
     */
    static String home(String disable, String onMismatch, String always) throws Exception {
        Path home = Files.createTempDirectory("profiles");
        Files.write(home.resolve("profile-config-params.xml"), ("<ProfileConfigParams><DisableMultiProfile>" + disable
                + "</DisableMultiProfile><ProfileToDefaultOnMisMatch>" + onMismatch
                + "</ProfileToDefaultOnMisMatch><ProfileToDefaultAlways>" + always + "</ProfileToDefaultAlways>"
                + PROFILES + "</ProfileConfigParams>").getBytes(StandardCharsets.UTF_8));
        // Configuration is pointed at the new home as well as returned. The returned path is what
        // each test passes to getUpdatedJPOSHome and compares against.
        Configuration.setOriginalPOSHome(home.toString());
        return home.toString();
    }

    @Test
    public void theCardNumberChoosesTheProfile() throws Exception {
        String home = home("false", "", "");
        // A card starting 2000 matches only the Loyalty condition, so the expected home is the
        // temporary directory, File.separator, then loyalty. The next line expects Loyalty to be
        // recorded as the active profile.
        assertEquals(home + File.separator + "loyalty", GCPOSUtils.getUpdatedJPOSHome(home, request("CardNumber", "2000000000000001")));
        assertEquals("Loyalty", Configuration.getActiveProfile());
        // The same home switches to gift for a 1000 card, so the choice is made per request, not
        // once per home.
        assertEquals(home + File.separator + "gift", GCPOSUtils.getUpdatedJPOSHome(home, request("CardNumber", "1000000000000001")));
    }

    @Test
    public void defaultsAndDisablingOverrideTheCondition() throws Exception {
        String always = home("false", "", "Gift");
        // ProfileToDefaultAlways set to Gift is expected to win even though this 2000 card matches
        // Loyalty.
        assertEquals(always + File.separator + "gift", GCPOSUtils.getUpdatedJPOSHome(always, request("CardNumber", "2000000000000001")));

        String mismatch = home("false", "Gift", "");
        // The request names a profile, Other, that is not configured. With
        // ProfileToDefaultOnMisMatch set to Gift, the Gift home is expected even though the card
        // matches Loyalty.
        assertEquals(mismatch + File.separator + "gift", GCPOSUtils.getUpdatedJPOSHome(mismatch,
                request("CardNumber", "2000000000000001", "Profile", "Other")));

        String disabled = home("true", "", "");
        // With DisableMultiProfile true, no profile folder is appended and the home comes back
        // unchanged.
        assertEquals(disabled, GCPOSUtils.getUpdatedJPOSHome(disabled, request("CardNumber", "2000000000000001")));
    }

    /**
     * The ten-second limit turns a hang in the evaluator into a failed test instead of a stalled
     * run.
     */
    @Test(timeout = 10000)
    public void conditionsCombineWithAndOr() {
        // The variables the conditions read: a %Name=(pattern)% term tests the value stored under
        // Name.
        HashMap vars = request("CardNumber", "2000000000000001", "POSName", "Test-1");
        assertEquals("true", InfixExpressionEvaluator.evaluateExpression("[%CardNumber=(^2000)%]", vars));
        assertEquals("false", InfixExpressionEvaluator.evaluateExpression("[%CardNumber=(^1000)%]", vars));
        // The & operator needs both terms: Test-1 matches ^Test- and the card matches ^2000, so
        // true. With Merc- in the next line the second term fails, giving false.
        assertEquals("true", InfixExpressionEvaluator.evaluateExpression("[%CardNumber=(^2000)%&%POSName=(^Test-)%]", vars));
        assertEquals("false", InfixExpressionEvaluator.evaluateExpression("[%CardNumber=(^2000)%&%POSName=(^Merc-)%]", vars));
        // Inner brackets group first: false | (true & true) gives true.
        assertEquals("true", InfixExpressionEvaluator.evaluateExpression(
                "[%CardNumber=(^1000)%|[%CardNumber=(^2000)%&%POSName=(^Test-)%]]", vars));
        // An unbracketed chain groups left to right: (false & true) | true.
        assertEquals("true", InfixExpressionEvaluator.evaluateExpression(
                "[%CardNumber=(^1000)%&%POSName=(^Test-)%|%CardNumber=(^2000)%]", vars));
        // Spaces around the operator do not change the result.
        assertEquals("true", InfixExpressionEvaluator.evaluateExpression("[%CardNumber=(^2000)% & %POSName=(^Test-)%]", vars));
        // A name missing from the request fails that evaluation only.
        for (int i = 0; i < 20; i++)
            assertEquals("false", InfixExpressionEvaluator.evaluateExpression(
                    "[%CardNumber=(^2000)%&[%Missing=(x)%|%POSName=(^Test-)%]]", vars));
        // Run again after the twenty failing evaluations, showing that those failures leave
        // nothing behind that would turn a later match false.
        assertEquals("true", InfixExpressionEvaluator.evaluateExpression("[%CardNumber=(^2000)%]", vars));
    }

    @Test
    public void theProgramParserReadsItsXmlLikeTheProfileParser() throws Exception {
        Path file = Files.createTempFile("programs", ".xml");
        Files.write(file, ("<ProgramConfigParams><DisableMultiProfile>true</DisableMultiProfile>"
                + PROFILES.replace("Profile>", "Program>")
                + "</ProgramConfigParams>").getBytes(StandardCharsets.UTF_8));
        // Replacing Profile> with Program> turns only the opening and closing Profile tags into
        // Program tags. ProfileIdentificationCondition is left alone, so the parser should find
        // exactly two programs beside the switch.
        ProgramConfigParams params = ProgramConfigParamsParser.deSerializeProgramConfigs(file.toString());
        assertEquals(2, params.getPrograms().size());
        assertEquals("true", params.getDisableMultiProfile());
    }
}
