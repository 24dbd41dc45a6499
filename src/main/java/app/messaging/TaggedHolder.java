/*
 * TaggedHolder wraps one payload with an integer kind, and each interface method casts that
 * payload to the type its caller expects, so an instance works only for the callbacks that match
 * what it was built with. Kind-5 holders carry a Keyset. parseKeyset decrypts one from a reader,
 * toPublicKeyset derives its public counterpart, getPrimitive turns it into a wrapped primitive
 * set, and writeKeyset or writeTo persist it in clear or encrypted form. The other methods handle
 * DualConnection callbacks under that connection's lock, token exchange and refresh results, auth
 * calls dispatched by kind, registration replies, and the scheduler configuration.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import apiinternal.ConnectionListener;
import apiinternal.DualConnection;
import apiinternal.RefreshRunner;
import apiinternal.RemoteCall;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.onesignal.OneSignalPrefs;

import common.LocaleContext;
import common.RetryableException;

import connection.ConnectionOutcome;

import fcm.RegistrationRpc;

import inject.ValueFactory;

import internal.Aead;
import internal.ApiResponse;
import internal.AuthClient;
import internal.Bytes;
import internal.DecryptPrimitive;
import internal.DefaultAuthCall;
import internal.EciesPrivateKey;
import internal.EciesPublicKey;
import internal.EncryptedKeyset;
import internal.ExtensionRegistry;
import internal.InvalidProtoException;
import internal.KeyData;
import internal.KeyValidation;
import internal.Keyset;
import internal.KeysetInfo;
import internal.KeysetInfos;
import internal.KeysetKey;
import internal.KeysetWriter;
import internal.LanguageProvider;
import internal.LinkAuthCall;
import internal.LiteralBytes;
import internal.ManagerHandle;
import internal.PrefixKey;
import internal.PrimitiveEntry;
import internal.PrimitiveSet;
import internal.PrimitiveWrapper;
import internal.PrivateKeyManager;
import internal.ProfileAuthCall;
import internal.ProfileRequest;
import internal.ProtoBuilder;
import internal.Registry;
import internal.SecondaryAuthCall;
import internal.SplitIterator;
import internal.SplitStrategy;
import internal.TokenAuthCall;
import internal.TokenBundle;
import internal.TokenCallback;
import internal.TokenExchangeResponse;
import internal.TokenOperation;

import java.io.CharConversionException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import parsing.SettingsV3Parser;

import provision.Provider;

import remote.RemoteService;
import remote.ResultCallback;
import remote.ServiceClient;

import responses.ResponseParser;

import scheduling.AutoConfigValue;
import scheduling.AutoSchedulerConfig;
import scheduling.SchedulerConfig;

import settings.Settings;

import storage.KeysetReader;

import strings.StringHelper;

import supply.ValueSupplier;

import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.Task;
import tasks.TaskContinuation;
import tasks.TaskSource;

import text.Splitter;

import tokenrefresh.TokenRefresher;

import transport.Priority;

// Implements several callbacks; which one is meant is chosen by kind and the type of value.
public final class TaggedHolder implements ValueFactory, ConnectionListener, CompleteListener, RemoteCall, LanguageProvider, TokenCallback, SplitStrategy, FailureListener, TaskContinuation, ValueSupplier {
    /**
     * Selects behaviour in the kind-only constructor, doExecute and toString. It is not final, so
     * it can change after construction.
     */
    public int kind;
    /**
     * Every method casts this to its own expected type, so calling a method whose type does not
     * match the payload throws ClassCastException.
     */
    public final Object value;

    /**
     * Kind 20 gets a Handler bound to the main looper, and kind 23 gets an empty JSONObject that
     * toString prints in its wrapper form. Every other kind gets an empty HashMap.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 20:
                this.value = new Handler(Looper.getMainLooper());
                break;
            case 23:
                this.value = new JSONObject();
                break;
            default:
                this.value = new HashMap();
                break;
        }
    }

    /**
     * Nothing checks that the payload suits the kind, so callers must pair them correctly.
     */
    public TaggedHolder(int kind, Object value) {
        this.kind = kind;
        this.value=value;
    }
    /**
     * Kind 1 marks a holder used for the DualConnection callbacks: onTimeout, setState and
     * setExtras.
     */
    public TaggedHolder(DualConnection connection) {
        this(1, connection);
    }

    /**
     * Parses the encrypted container, rejects empty ciphertext before any decryption, then
     * decrypts and parses the inner keyset. The result must hold at least one key and is returned
     * as a kind-5 holder.
     */
    public static final TaggedHolder parseKeyset(KeysetReader reader,Aead aead) throws CharConversionException, FileNotFoundException, GeneralSecurityException{
        EncryptedKeyset encryptedKeyset = EncryptedKeyset.parseFrom(reader.read(), ExtensionRegistry.empty());
        if (encryptedKeyset.encryptedKeyset().size() == 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        try {
            // The associated data is an empty array, the same value writeTo encrypts with, so
            // keysets written by writeTo read back here. Any other associated data would make
            // decryption fail.
            Keyset keyset=Keyset.parseFrom(aead.decrypt(encryptedKeyset.encryptedKeyset().toByteArray(), new byte[0]), ExtensionRegistry.empty());
            if(keyset.keyCount()>0){
                return new TaggedHolder(5,keyset);
            }else throw new GeneralSecurityException("empty keyset");
        } catch (InvalidProtoException e) {
            // Parse failures are mapped to GeneralSecurityException, so callers handle a single
            // exception type for bad or tampered input.
            throw new GeneralSecurityException("invalid keyset, corrupted key material");
        }
    }

    /**
     * Runs under the connection lock, so it cannot interleave with setState or setExtras. If the
     * remote side is already suspended, has no result, or failed, the flag is cleared, the
     * listener is told of suspension i, and both stored results are dropped, so the next update
     * starts fresh. Otherwise the remote side is marked suspended and suspended in turn. For
     * example, with a successful remote result, a first call suspends the remote side and a second
     * call takes the reset branch.
     */
    @Override
    public final void onTimeout(int i) {
        ((DualConnection) this.value).lock.lock();
        try {
            DualConnection connection = (DualConnection) this.value;
            if (connection.remoteSuspended || connection.remoteResult == null || !connection.remoteResult.isSuccess()) {
                connection.remoteSuspended = false;
                connection.listener.onSuspended(i);
                connection.remoteResult = null;
                connection.localResult = null;
                return;
            }
            connection.remoteSuspended = true;
            connection.remote.suspend(i);
        } finally {
            ((DualConnection) this.value).lock.unlock();
        }
    }

    @Override
    public final String getLanguage() {
        // getClass() serves only as a null check on the payload; the language itself comes from
        // the stored preference, with "en" as the default.
        LocaleContext localeContext = (LocaleContext) this.value;
        localeContext.getClass();
        return OneSignalPrefs.getString(OneSignalPrefs.PREFS_ONESIGNAL, "PREFS_OS_LANGUAGE", "en");
    }

    /**
     * The error code string is mapped to a Status by ResponseParser.statusFor before the failure
     * is reported.
     */
    @Override
    public final void onError(String error) {
        ((TokenOperation) this.value).callback.onFailure(ResponseParser.statusFor(error));
    }

    /**
     * Both tokens must be non-empty. The expiry is parsed out of the access token, and the bundle
     * carries token type "Bearer".
     */
    @Override
    public final void onTokenReceived(ApiResponse apiResponse) {
        TokenExchangeResponse response = (TokenExchangeResponse) apiResponse;
        if (!TextUtils.isEmpty(response.accessToken) && !TextUtils.isEmpty(response.refreshToken)) {
            long expiry = SettingsV3Parser.expiryOf(response.accessToken);
            TokenBundle tokenBundle = new TokenBundle(response.refreshToken, response.accessToken, Long.valueOf(expiry), "Bearer");
            TokenOperation operation = (TokenOperation) this.value;
            // Success is delivered on the operation's executor, while both failure paths call back
            // directly on the current thread.
            operation.executor.execute(() -> operation.callback.onSuccess(tokenBundle));
            return;
        }
        ((TokenOperation) this.value).callback.onFailure(ResponseParser.statusFor("INTERNAL_SUCCESS_SIGN_OUT"));

    }

    @Override
    public final void handleUnsupported(Task task) {
        Objects.requireNonNull(this.value);
        throw null;

    }

    @Override
    public final void onRefreshFailure(Exception exc) {
        // Only retryable failures reschedule; any other exception is ignored here and no new
        // refresh is posted.
        if (exc instanceof RetryableException) {
            TokenRefresher.logger.debug("Failure to refresh token; scheduling refresh after failure");
            TokenRefresher refresher = (TokenRefresher) ((RefreshRunner) this.value).refresher;
            // The delay is narrowed to int before it is compared. For example, a current delay of
            // 240 becomes 480, and the next refresh is due at now plus 480000 ms.
            int i = (int) refresher.delaySeconds;
            // Backoff: doubles the delay from 30 up to 960 seconds, unknown values restart at 30.
            long delay = 960;
            if (i == 30 || i == 60 || i == 120 || i == 240 || i == 480) {
                delay = refresher.delaySeconds + refresher.delaySeconds;
            } else if (i != 960) {
                delay = 30;
            }
            refresher.delaySeconds = delay;
            // The stored timestamp and the postDelayed delay come from the same delaySeconds
            // value, so the logged time matches the actual post.
            refresher.nextRefreshMillis = System.currentTimeMillis() + (refresher.delaySeconds * 1000);
            long refreshAt = refresher.nextRefreshMillis;
            TokenRefresher.logger.debug("Scheduling refresh for " + refreshAt);
            refresher.handler.postDelayed(refresher.refreshTask, refresher.delaySeconds * 1000);

        }
    }

    /**
     * Records the local outcome, then has DualConnection.update recompute the combined state while
     * the lock is still held.
     */
    @Override
    public final void setState(ConnectionOutcome outcome) {
        ((DualConnection) this.value).lock.lock();
        try {
            ((DualConnection) this.value).localResult = outcome;
            DualConnection.update((DualConnection) this.value);
        } finally {
            ((DualConnection) this.value).lock.unlock();
        }
    }

    /**
     * The first bundle is stored by reference. Later bundles are merged with putAll, so their keys
     * override earlier ones, and a null bundle is ignored once a hint exists. The local result is
     * then set to SUCCESS and the state recomputed.
     */
    @Override
    public final void setExtras(android.os.Bundle bundle) {
        ((DualConnection) this.value).lock.lock();
        try {
            DualConnection connection = (DualConnection) this.value;
            if (connection.connectionHint == null) {
                connection.connectionHint = bundle;
            } else if (bundle != null) {
                connection.connectionHint.putAll(bundle);
            }
            connection.localResult = ConnectionOutcome.SUCCESS;
            DualConnection.update(connection);
        } finally {
            ((DualConnection) this.value).lock.unlock();
        }
    }

    /**
     * Builds a scheduler config with three priorities. DEFAULT waits 30 s and HIGHEST waits 1 s,
     * with no flags. VERY_LOW waits a day and requires an unmetered network and an idle device.
     * All three cap the delay at 86400000 ms, which is one day.
     */
    @Override
    public final Object get() {
        Clock clock = (Clock) ((Provider) this.value).get();
        HashMap hashMap = new HashMap();
        AutoConfigValue.Builder defaultBuilder = new AutoConfigValue.Builder();
        defaultBuilder.flags = Collections.emptySet();
        defaultBuilder.delta = 30000L;
        defaultBuilder.maxAllowedDelay = 86400000L;
        hashMap.put(Priority.DEFAULT, defaultBuilder.build());
        AutoConfigValue.Builder highestBuilder = new AutoConfigValue.Builder();
        highestBuilder.flags = Collections.emptySet();
        highestBuilder.delta = 1000L;
        highestBuilder.maxAllowedDelay = 86400000L;
        hashMap.put(Priority.HIGHEST, highestBuilder.build());
        AutoConfigValue.Builder veryLowBuilder = new AutoConfigValue.Builder();
        veryLowBuilder.delta = 86400000L;
        veryLowBuilder.maxAllowedDelay = 86400000L;
        veryLowBuilder.flags = Collections.unmodifiableSet(new HashSet(Arrays.asList(SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE)));
        hashMap.put(Priority.VERY_LOW, veryLowBuilder.build());
        // The clock is checked only after the map is built. The size check compares map entries
        // with the number of Priority constants, so adding a constant needs a matching entry here
        // or every call throws IllegalStateException.
        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        } else if (hashMap.keySet().size() <Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        } else {
            return new AutoSchedulerConfig(clock,hashMap);
        }

    }

    @Override
    public final Object onSuccess(Task task) {
        try {
            ((RegistrationRpc) this.value).getClass();
             // getResult with IOException.class rethrows an IOException stored in the task as
             // itself rather than wrapping it.
             android.os.Bundle bundle = (android.os.Bundle) task.getResult(IOException.class);
            if (bundle != null) {
                String string = bundle.getString("registration_id");
                if (string != null) {
                    return string;
                }
                string = bundle.getString("unregistered");
                if (string != null) {
                    return string;
                }
                string = bundle.getString("error");
                if ("RST".equals(string)) {
                    throw new IOException("INSTANCE_ID_RESET");
                } else if (string != null) {
                    throw new IOException(string);
                } else {
                    String response = String.valueOf(bundle);
                    Log.w("FirebaseMessaging", "Unexpected response: " + response, new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            throw new IOException("SERVICE_NOT_AVAILABLE");

        } catch (Throwable th) {
            // rethrow lets the checked IOException escape even though this method declares no
            // checked exceptions.
            throw rethrow(th);
        }
    }

    @Override
    public final void doExecute(Api.AnyClient client, TaskSource source) {

        switch (this.kind) {
            case 3:
                ((RemoteService) ((ServiceClient) client).getService()).submit(new ResultCallback(source));
                break;
            case 10:
            ((TokenAuthCall) this.value).getClass();
            ((TokenAuthCall) this.value).pendingCall = new ManagerHandle((TokenAuthCall) this.value, source);
            ((AuthClient) client).service().sendTokenRequest(((TokenAuthCall) this.value).request, ((TokenAuthCall) this.value).callbacks);
                break;
            case 11:
                ((ProfileAuthCall) this.value).getClass();
                ((ProfileAuthCall) this.value).pendingCall = new ManagerHandle((ProfileAuthCall) this.value, source);
                ((AuthClient) client).service().sendProfileRequest(new ProfileRequest(((ProfileAuthCall) this.value).request, ((ProfileAuthCall) this.value).user.getUid()), ((ProfileAuthCall) this.value).callbacks);

                break;
            case 12:
                    ((SecondaryAuthCall) this.value).getClass();
                    ((SecondaryAuthCall) this.value).pendingCall = new ManagerHandle((SecondaryAuthCall) this.value, source);
                    ((AuthClient) client).service().sendRequest(((SecondaryAuthCall) this.value).request, ((SecondaryAuthCall) this.value).callbacks);

                break;
            case 13:
                ((LinkAuthCall) this.value).getClass();
                ((LinkAuthCall) this.value).pendingCall = new ManagerHandle((LinkAuthCall) this.value, source);
                ((AuthClient) client).service().sendLinkRequest(((LinkAuthCall) this.value).request, ((LinkAuthCall) this.value).callbacks);

                break;
            default:
                ((DefaultAuthCall) this.value).getClass();
                ((DefaultAuthCall) this.value).pendingCall = new ManagerHandle((DefaultAuthCall) this.value, source);
                ((AuthClient) client).service().sendRequest(((DefaultAuthCall) this.value).request, ((DefaultAuthCall) this.value).callbacks);
        }

    }

    @Override
    public final Iterator splitIterator(Splitter splitter, CharSequence charSequence) {
        // A new SplitIterator is created on each call, so every iteration starts from the
        // beginning of the sequence.
        return new SplitIterator(splitter,charSequence);
    }

    /**
     * A settings_version of exactly 3 selects SettingsV3Parser; any other version uses the base
     * ResponseParser. A missing version field makes getInt throw JSONException. The payload is
     * passed to parse as a ResponseParser.
     */
    public final Settings parseSettings(JSONObject json) throws JSONException {
        return (json.getInt("settings_version") != 3 ? new ResponseParser() : new SettingsV3Parser()).

                parse((ResponseParser) this.value, json);
    }

    /**
     * Every key is checked before anything is written, so a keyset holding any key of material
     * type 1, 2 or 3 is refused whole and nothing partial reaches the writer.
     */
    public final void writeKeyset(KeysetWriter writer) throws IOException, GeneralSecurityException {
        for (KeysetKey key : ((Keyset) this.value).keys()) {
            if (key.keyData().materialType() == 1 || key.keyData().materialType() == 2 || key.keyData().materialType() == 3) {
                throw new GeneralSecurityException(String.format("keyset contains key material of type %s for type url %s", new Object[]{key.keyData().materialType(), key.keyData().typeUrl()}));
            }
        }
        writer.write((Keyset) this.value);
    }



    /**
     * Each key must have material type 3 and a registered PrivateKeyManager. Its value is parsed
     * as an ECIES private key and validated, and the public key is derived and validated by the
     * manager's public-key manager. The public key is then stored with material type 4 in a copy
     * of the original key entry. Any failure aborts the whole conversion, and the primary key id
     * is carried over unchanged.
     */
    public final TaggedHolder toPublicKeyset() throws GeneralSecurityException{
        if(this.value!=null){
            ProtoBuilder keysetBuilder = Keyset.newBuilder();
            for (KeysetKey key : ((Keyset) this.value).keys()) {
                KeyData keyData = key.keyData();
                if (keyData.materialType() != 3) {
                    throw new GeneralSecurityException("The keyset contains a non-private key");
                }
                String typeUrl = keyData.typeUrl();
                Bytes keyValue = keyData.value();
                ManagerHandle handle = Registry.keyManager((String) null, typeUrl);
                if (handle instanceof PrivateKeyManager) {
                    PrivateKeyManager manager = (PrivateKeyManager) handle;
                    manager.getClass();
                    KeyData publicKeyData;
                    try {
                        EciesPrivateKey privateKey = EciesPrivateKey.parseFrom(keyValue, ExtensionRegistry.empty());
                        KeyValidation.validate(privateKey);
                        EciesPublicKey publicKey = privateKey.publicKey();
                        manager.publicKeyManager.validateKey(publicKey);
                        ProtoBuilder dataBuilder = KeyData.newBuilder();
                        // The builder's instance may be shared once built, so every setter is
                        // preceded by a copy and a reset of isBuilt. Skipping this step would
                        // change an already-built message.
                        if (dataBuilder.isBuilt) {
                            dataBuilder.copyOnWrite();
                            dataBuilder.isBuilt = false;
                        }
                        KeyData.setTypeUrl((KeyData) dataBuilder.instance, "type.googleapis.com/google.crypto.tink.EciesAeadHkdfPublicKey");
                        LiteralBytes publicBytes = publicKey.toBytes();
                        if (dataBuilder.isBuilt) {
                            dataBuilder.copyOnWrite();
                            dataBuilder.isBuilt = false;
                        }
                        KeyData.setValue((KeyData) dataBuilder.instance, publicBytes);
                        if (dataBuilder.isBuilt) {
                            dataBuilder.copyOnWrite();
                            dataBuilder.isBuilt = false;
                        }
                        KeyData.setMaterialType((KeyData) dataBuilder.instance, 4);
                        publicKeyData = ((KeyData) dataBuilder.build());
                    } catch (InvalidProtoException e) {
                        throw new GeneralSecurityException("expected serialized proto of type ", e);
                    }
                    Registry.primitive(publicKeyData.typeUrl(),publicKeyData.value(),null);
                    ProtoBuilder keyBuilder= KeysetKey.newBuilder();
                    keyBuilder.mergeFrom(key);
                    if(keyBuilder.isBuilt){
                        keyBuilder.copyOnWrite();
                        keyBuilder.isBuilt=false;
                    }
                    KeysetKey.setKeyData((KeysetKey)keyBuilder.instance,publicKeyData);
                    KeysetKey publicKeysetKey=(KeysetKey)keyBuilder.build();
                    if(keysetBuilder.isBuilt){
                        keysetBuilder.copyOnWrite();
                        keysetBuilder.isBuilt=false;
                    }
                    Keyset.addKey((Keyset)keysetBuilder.instance,publicKeysetKey);
                } else {
                    throw new GeneralSecurityException("manager for key type " + typeUrl + " is not a PrivateKeyManager");
                }
            }
            int primaryId = ((Keyset) this.value).primaryKeyId();
            if (keysetBuilder.isBuilt) {
                keysetBuilder.copyOnWrite();
                keysetBuilder.isBuilt = false;
            }
            Keyset.setPrimaryKeyId((Keyset) keysetBuilder.instance, primaryId);
            Keyset publicKeyset = ((Keyset) keysetBuilder.build());
            // The result is wrapped as kind 5, so toString prints its KeysetInfo.
            return new TaggedHolder(5,publicKeyset);
        }else throw new GeneralSecurityException("cleartext keyset is not available");
    }

    /**
     * The first pass checks only keys with status 2: each must have key data and a prefix type
     * other than 1. The primary id may match at most once, and the pass counts these keys and
     * tracks whether all have material type 4. The second pass builds a PrimitiveSet keyed by
     * output prefix, marks the primary, and wraps the set with the wrapper registered for
     * DecryptPrimitive. Keys with any other status are skipped in both passes.
     */
    public final Object getPrimitive() throws GeneralSecurityException {
        PrimitiveWrapper wrapper = Registry.wrappers.get(DecryptPrimitive.class);
        Class primitiveClass = wrapper == null ? null : wrapper.inputClass();
        if (primitiveClass == null) {
            throw new GeneralSecurityException("No wrapper found for " + DecryptPrimitive.class.getName());
        }
        Keyset keyset=(Keyset)this.value;
        int primaryId = keyset.primaryKeyId();
        Iterator it = keyset.keys().iterator();
        int primaryFound = 0;
        int enabledCount = 0;
        int allPublic = 1;
        while (it.hasNext()) {
            KeysetKey key = (KeysetKey) it.next();
            if (key.status() == 2) {
                if (!key.hasKeyData()) {
                    throw new GeneralSecurityException(String.format("key %d has no key data", new Object[]{Integer.valueOf(key.keyId())}));
                } else if (key.prefixType() == 1) {
                    throw new GeneralSecurityException(String.format("key %d has unknown prefix", new Object[]{Integer.valueOf(key.keyId())}));
                } else if (key.status() == 1) {
                    throw new GeneralSecurityException(String.format("key %d has unknown status", new Object[]{Integer.valueOf(key.keyId())}));
                } else {
                    if (key.keyId() == primaryId) {
                        if (primaryFound != 0) {
                            throw new GeneralSecurityException("keyset contains multiple primary keys");
                        }
                        primaryFound = 1;
                    }
                    // allPublic starts at 1 and is ANDed per key. For example, material types 4
                    // and 4 leave it 1, while types 4 and 3 drop it to 0.
                    allPublic &= key.keyData().materialType() != 4 ? 0 : 1;
                    enabledCount++;
                }
            }
        }
        if (enabledCount == 0) {
            throw new GeneralSecurityException("keyset must contain at least one ENABLED key");
        } else if (primaryFound != 0 || allPublic != 0) {
            PrimitiveSet primitiveSet = new PrimitiveSet(primitiveClass);
            for (KeysetKey enabledKey : ((Keyset) this.value).keys()) {
                PrefixKey prefixKey;
                PrimitiveEntry entry;
                if (enabledKey.status() == 2) {
                    KeyData keyData = enabledKey.keyData();
                    Object primitive = Registry.primitive(keyData.typeUrl(), keyData.value(), primitiveClass);
                    if (enabledKey.status() != 2) {
                        throw new GeneralSecurityException("only ENABLED key is allowed");
                    }
                    // Output prefix: a marker byte and the key id, or the empty prefix for case 3.
                    byte[] array;
                    switch (StringHelper.ordinalOf(enabledKey.prefixType())) {
                        case 1:
                            // ByteBuffer writes the id big-endian after the marker byte. For
                            // example, key id 0x01020304 gives bytes 01 01 02 03 04 here and 00 01
                            // 02 03 04 in cases 2 and 4.
                            array = ByteBuffer.allocate(5).put((byte) 1).putInt(enabledKey.keyId()).array();
                            break;
                        case 2:
                            array = ByteBuffer.allocate(5).put((byte) 0).putInt(enabledKey.keyId()).array();
                            break;
                        case 3:
                            array = LocaleContext.EMPTY_PREFIX;
                            break;
                        case 4:
                            array = ByteBuffer.allocate(5).put((byte) 0).putInt(enabledKey.keyId()).array();
                            break;
                        default:
                            throw new GeneralSecurityException("unknown output prefix type");
                    }
                    entry = new PrimitiveEntry<>(primitive, array, enabledKey.status(), enabledKey.prefixType());
                    List arrayList = new ArrayList();
                    arrayList.add(entry);
                    byte[] prefix = entry.prefix;
                    // The prefix is copied, so the map key cannot change if the entry's array is
                    // later modified.
                    prefixKey = new PrefixKey(prefix == null ? null : Arrays.copyOf(prefix, prefix.length));
                    // A singleton list is stored first. If the prefix already had entries, the old
                    // list plus the new entry replaces it, so keys sharing a prefix all stay
                    // reachable in insertion order.
                    List list = primitiveSet.entries.put(prefixKey, Collections.unmodifiableList(arrayList));
                    if (list != null) {
                        arrayList = new ArrayList();
                        arrayList.addAll(list);
                        arrayList.add(entry);
                        primitiveSet.entries.put(prefixKey, Collections.unmodifiableList(arrayList));
                    }
                    if (enabledKey.keyId() == ((Keyset) this.value).primaryKeyId()) {
                        if (entry.status != 2) {
                            throw new IllegalArgumentException("the primary entry has to be ENABLED");
                        }
                        byte[] primaryPrefix = entry.prefix;
                        // The primary entry must be retrievable by its own prefix; it was just
                        // inserted above, so the lookup finds it.
                        if (primitiveSet.getByPrefix(primaryPrefix == null ? null : Arrays.copyOf(primaryPrefix, primaryPrefix.length)).isEmpty()) {
                            throw new IllegalArgumentException("the primary entry cannot be set to an entry which is not held by this primitive set");
                        }
                        primitiveSet.primary = entry;
                    }
                }
            }
            // The wrapper is looked up again rather than reused, and its input class must equal
            // the class the set was built with.
            PrimitiveWrapper setWrapper = Registry.wrappers.get(DecryptPrimitive.class);
            if (setWrapper == null) {
                throw new GeneralSecurityException("No wrapper found for " + primitiveSet.primitiveClass.getName());
            } else if (setWrapper.inputClass().equals(primitiveSet.primitiveClass)) {
                return setWrapper.wrap(primitiveSet);
            } else {
                String expected = String.valueOf(setWrapper.inputClass());
                String actual = String.valueOf(primitiveSet.primitiveClass);
                throw new GeneralSecurityException("Wrong input primitive class, expected " + expected + ", got " + actual);
            }
        } else {
            throw new GeneralSecurityException("keyset doesn't contain a valid primary key");
        }
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown without
     * being declared. The return type lets callers write throw rethrow(th) so the compiler sees
     * the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Encrypts with empty associated data, then decrypts and compares the result with the
     * original. Ciphertext that does not round-trip is never written. The container also stores
     * the keyset's KeysetInfo next to the ciphertext.
     */
    public final void writeTo(KeysetWriter writer, Aead aead) throws IOException, GeneralSecurityException {
        Keyset keyset = (Keyset) this.value;
        byte[] encrypted = aead.encrypt(keyset.toByteArray(), new byte[0]);
        try {
            if (!Keyset.parseFrom(aead.decrypt(encrypted, new byte[0]), ExtensionRegistry.empty()).equals(keyset)) {
                throw new GeneralSecurityException("cannot encrypt keyset");
            }
        } catch (InvalidProtoException e) {
            throw new GeneralSecurityException("invalid keyset, corrupted key material");
        }
        ProtoBuilder builder = EncryptedKeyset.newBuilder();
        LiteralBytes encryptedBytes = Bytes.copyFrom(encrypted);
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        EncryptedKeyset.setEncryptedKeyset((EncryptedKeyset) builder.instance, encryptedBytes);
        KeysetInfo info = KeysetInfos.infoOf(keyset);
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        EncryptedKeyset.setKeysetInfo((EncryptedKeyset) builder.instance, info);
        writer.write((EncryptedKeyset) builder.build());
    }


    @Override
    public final String toString() {
        // Kind 5 prints the KeysetInfo rather than the keyset itself, and kind 23 wraps the JSON
        // text. Other kinds fall back to Object's default.
        switch (kind) {
            case 5:
               return KeysetInfos.infoOf((Keyset) this.value).toString();
            case 23:
                return new StringBuilder("ImmutableJSONObject{jsonObject=").append((JSONObject) this.value).append('}').toString();
            default:
                return super.toString();

        }
    }

}
